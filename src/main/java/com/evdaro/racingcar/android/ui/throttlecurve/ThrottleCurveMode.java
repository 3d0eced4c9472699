package com.evdaro.racingcar.android.ui.throttlecurve;

/**
 * The curve point selected on the throttle-curve pages. ThrottleCurveViewModel.onPedalInput
 * switches on the ordinals, so the order stays: NONE, the four forward points, the four brake
 * points.
 */
public enum ThrottleCurveMode {
    NONE,
    FIRST_ENTRY_FORWARD,
    SECOND_ENTRY_FORWARD,
    THIRD_ENTRY_FORWARD,
    FOURTH_ENTRY_FORWARD,
    FIRST_ENTRY_BRAKE,
    SECOND_ENTRY_BRAKE,
    THIRD_ENTRY_BRAKE,
    FOURTH_ENTRY_BRAKE,
}
