package mapping;

/**
 * The progress view's animation messages as numbers: message what = i carries the value
 * animationMsgValues()[i], and msgKind turns that value into 0 START_SPINNING, 1 STOP_SPINNING,
 * 2 SET_VALUE, 3 SET_VALUE_ANIMATED or 4 TICK.
 */
public final class AnimationMsgKinds {
    public static int[] animationMsgValues() {
        return new int[] {1, 2, 3, 4, 5};
    }

    public static int msgKind(int value) {
        return value - 1;
    }
}
