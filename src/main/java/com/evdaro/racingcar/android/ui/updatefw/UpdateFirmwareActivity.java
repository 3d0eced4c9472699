package com.evdaro.racingcar.android.ui.updatefw;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.click.NavigationClickListener;

import com.evdaro.rccar.android.R;

/**
 * The firmware update screen: a close button over a navigation host
 * (nav_update_firmware_container) that starts at the info page (UpdateFirmwareInfoFragment) and
 * goes on to the updating page (updatefw_updating).
 */
public class UpdateFirmwareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        // the close button clears the updating flag and ends the screen (NavigationClickListener kind 4)
        findViewById(R.id.updateFWCloseButton).setOnClickListener(new NavigationClickListener(this));
    }
}
