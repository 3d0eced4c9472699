package com.evdaro.racingcar.android.ui.led;

/**
 * LED效果类型枚举
 * 用于区分车头效果和停车效果
 */
public enum LedEffectType {
    /**
     * 车头效果
     */
    HEAD_EFFECT,
    
    /**
     * 停车效果
     */
    STOP_EFFECT
}
