package pickerevent;

/**
 * How a picker value changed. The order is relied on: IncrementClickListener steps up for
 * ordinal 0 and down for ordinal 1.
 */
public enum ValueChangedEvent {
    INCREMENT,
    DECREMENT,
    MANUAL
}
