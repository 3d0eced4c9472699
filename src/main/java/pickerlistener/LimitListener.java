package pickerlistener;

/**
 * Told when a NumberPickerWithButtons refuses a value past its min or max; limit is the bound
 * that was passed and requested the refused value.
 */
public interface LimitListener {
    void onLimitExceeded(int limit, int requested);
}
