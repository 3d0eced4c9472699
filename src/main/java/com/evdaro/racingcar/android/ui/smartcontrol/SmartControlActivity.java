package com.evdaro.racingcar.android.ui.smartcontrol;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdaro.rccar.android.R;

/**
 * The smart control screen, which the main activity starts when the car is on page 167. Its
 * layout holds SmartControlFragment, which finishes it on back.
 */
public class SmartControlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_control);
    }
}
