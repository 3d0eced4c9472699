// Stand-in for the CircleProgressView library (at.grabner.circleprogress, not served): its animation states.
package at.grabner.circleprogress;

/**
 * The order is relied on: AnimationHandler switches on the ordinal.
 */
public enum AnimationState {
    IDLE,
    SPINNING,
    END_SPINNING,
    END_SPINNING_START_ANIMATING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING
}
