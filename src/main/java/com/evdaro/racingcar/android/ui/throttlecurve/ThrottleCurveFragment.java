package com.evdaro.racingcar.android.ui.throttlecurve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ble.CommandSender;
import app.protocol.CommandMessage;
import app.ui.throttlecurve.ThrottleCurveForwardFragment;

import com.evdaro.rccar.android.R;
import com.github.mikephil.charting.charts.LineChart;

import ui.throttlecurve.ThrottleCurveBrakeFragment;

/**
 * The throttle-curve page: the forward and the brake curve pages one above the other. Both take
 * their ThrottleCurveViewModel from this fragment, so one edit sends both curves as they stand.
 */
public final class ThrottleCurveFragment extends Fragment {
    // A live chart of RPM and throttle, fed by MultiTaskRunnable kind 1 from these two values.
    public LineChart mChart;
    public float rpmValue;
    public float throttleValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The car sends the curve data while it is on the throttle-curve screen.
        CommandMessage command = new CommandMessage(5);
        command.payload = 163;
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendCommand(command);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.throttleCurveForwardContainer, new ThrottleCurveForwardFragment())
                    .replace(R.id.throttleCurveBrakeContainer, new ThrottleCurveBrakeFragment())
                    .commit();
        }
    }

    /**
     * An edit on either page: both pages leave the car's curve data aside for 2 s, so that a
     * transfer sent before the car had the edit does not undo it in the shared view model.
     */
    public void holdCarData() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ThrottleCurveForwardFragment) {
                ((ThrottleCurveForwardFragment) child).holdCarData();
            } else if (child instanceof ThrottleCurveBrakeFragment) {
                ((ThrottleCurveBrakeFragment) child).holdCarData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_throttle_curve, container, false);
    }
}
