package com.evdaro.racingcar.android.ui.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.download.AppUtils;
import app.ui.dispatch.CallbackDispatcher;

/**
 * The launcher: after a short pause CallbackDispatcher kind 2 opens MainActivity and finishes
 * this one.
 */
public final class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.runDelayed(1000, new CallbackDispatcher(this));
    }
}
