/*
 * Shows live engine telemetry. On attach it sends one command through the shared command sender.
 * On view creation it builds a chart pager and binds the gauges and text views to the view model's
 * live values. While resumed it is registered on the event bus. Telemetry messages feed the view
 * model, and each other message type switches the car's screen id, but only while
 * navigationPending is true. onResume clears that flag and schedules a delayed callback whenever
 * it finds the flag set, so the flag, the bus registration and the lifecycle order together decide
 * whether a navigation message takes effect.
 */
package com.evdaro.racingcar.android.ui.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import at.grabner.circleprogress.CircleProgressView;

import com.evdaro.rccar.android.R;

import app.download.AppState;
import app.download.AppUtils;
import app.download.RcLogger;

import app.ble.CommandSender;

import app.bus.EventBusHelper;

import gauge.ChartPagerAdapter;
import app.gauge.EngineGaugeViewModel;
import gauge.GaugeObserver;

import app.protocol.AdvanceTransfer;
import app.protocol.AdvanceV2Transfer;
import app.protocol.CommandMessage;
import app.protocol.LedDataMessage;
import app.protocol.RunningTransfer;
import app.protocol.RunningV2Transfer;
import app.protocol.SettingData;
import app.protocol.SmartControlTransfer;
import app.protocol.SteeringTransfer;
import app.protocol.TelemetryTransfer;
import app.protocol.ThrottleCurveTransfer;
import app.protocol.ThrottleTransfer;

import app.ui.dispatch.CallbackDispatcher;

import app.ui.listeners.TelemetryTextObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pager.ChartPageTransformer;

import androidx.transition.TransitionInflater;

public final class TelemetryFragment extends Fragment {

    /**
     * Obtained through ViewModelProvider in onAttach, so it is set before onCreateView wires
     * observers to it and before any bus event can reach the telemetry handler.
     */
    public EngineGaugeViewModel viewModel;
    /**
     * Assigned in onCreateView; it stays null until the first view is created.
     */
    public ViewPager pager;
    /**
     * Starts true and is cleared on the first onResume. The delayed dispatch below sets it back, and
     * is scheduled at most once per instance.
     */
    public boolean navigationPending = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fetching the model here, ahead of onCreateView, guarantees the observers below have a
        // model to attach to.
        ViewModel providedModel = new ViewModelProvider(this).get(EngineGaugeViewModel.class);
        this.viewModel = (EngineGaugeViewModel) providedModel;

        // Builds and sends one command on every attach; the command code and payload are passed on
        // as they stand.
        CommandMessage cmd = new CommandMessage(5);
        cmd.payload = 160;
        // Lazily creates the shared sender if no other code has done so yet. Lifecycle callbacks
        // run on the main thread, so this check-then-create is not interleaved with the other
        // callbacks.
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender = CommandSender.instance;
        commandSender.sendCommand(cmd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_telemetry, container, false);

        View pagerView = root.findViewById(R.id.chartPager);
        this.pager = (ViewPager) pagerView;

        // Keeps two pages on each side of the current one alive, so neighbouring charts are not
        // rebuilt while swiping.
        this.pager.setOffscreenPageLimit(2);
        // The true flag makes the pager draw its pages from last to first while the transformer
        // runs.
        this.pager.setPageTransformer(true, new ChartPageTransformer());

        // Using the child manager ties the chart fragments to this fragment's lifecycle rather
        // than the activity's.
        FragmentManager fragManager = this.getChildFragmentManager();

        ChartPagerAdapter adapter = new ChartPagerAdapter(fragManager, 0);
        this.pager.setAdapter(adapter);

        View arcProgressRPM = root.findViewById(R.id.arcProgressRPM);
        CircleProgressView arcRPM = (CircleProgressView) arcProgressRPM;
        View textViewRPM = root.findViewById(R.id.textViewRPM);

        // Each observer is bound to the view lifecycle owner, so LiveData drops it when the view
        // is destroyed. A recreated view therefore does not collect duplicate observers.
        EngineGaugeViewModel rpmVM = this.viewModel;
		rpmVM.rpmLive
			.observe(this.getViewLifecycleOwner(), new GaugeObserver(this, arcRPM, (TextView) textViewRPM, 0));

        View arcProgressThrottle = root.findViewById(R.id.arcProgressThrottle);
        CircleProgressView arcThrottle = (CircleProgressView) arcProgressThrottle;
        View textViewThrottle = root.findViewById(R.id.textViewThrottle);

        EngineGaugeViewModel throttleVM = this.viewModel;
		throttleVM.throttleLive
			.observe(this.getViewLifecycleOwner(), new GaugeObserver(this, arcThrottle, (TextView) textViewThrottle, 1));

        View textViewVolt = root.findViewById(R.id.textViewVolt);
        TextView tvVolt = (TextView) textViewVolt;
        // Only this text view is forced visible; the others keep the visibility their layout gives
        // them.
        tvVolt.setVisibility(View.VISIBLE);

        EngineGaugeViewModel voltVM = this.viewModel;
		voltVM.xScaleLive
			.observe(this.getViewLifecycleOwner(), new TelemetryTextObserver(tvVolt, 3));

        View textViewTemp = root.findViewById(R.id.textViewTemperate);
        TextView tvTemperature = (TextView) textViewTemp;

        EngineGaugeViewModel temperVM = this.viewModel;
		temperVM.yScaleLive
			.observe(this.getViewLifecycleOwner(), new TelemetryTextObserver(tvTemperature, 4));

        View tvMaxRpm =  root.findViewById(R.id.textViewMaxRPM);
        TextView textViewMaxRPM = (TextView) tvMaxRpm;

        EngineGaugeViewModel maxRpmVM = this.viewModel;
		maxRpmVM.rpmMaxLive
			.observe(this.getViewLifecycleOwner(), new TelemetryTextObserver(textViewMaxRPM, 5));

        View viewLapCount = root.findViewById(R.id.textViewTotalTime);
        TextView textViewLapCount = (TextView) viewLapCount;

        EngineGaugeViewModel lapCountVM = this.viewModel;
		lapCountVM.lapCountLive
			.observe(this.getViewLifecycleOwner(), new TelemetryTextObserver(textViewLapCount, 6));

        Context context = requireContext();
        // The fade enter transition is set again on each view creation, before the root is
        // returned.
        this.setEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.fade));

		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
        // Unregistering here pairs with register in onResume, so the subscriber methods below fire
        // only while the fragment is resumed.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper busHelper = EventBusHelper.instance;
        busHelper.unregister(this);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Same lazy creation as in onPause; whichever callback runs first creates the helper.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper busHelper = EventBusHelper.instance;
        busHelper.register(this);
        RcLogger.instance.logError("checkNavigate()");
        // On the first resume the flag is true, so it is cleared and a callback is scheduled 2000
        // ms later. Until something sets the flag again, the navigation handlers below return
        // without acting.
        if (navigationPending) {
            navigationPending = false;
            AppUtils.runDelayed(2000, new CallbackDispatcher(this));
        }
    }

    // Once the delayed check has run, an incoming data message navigates to its matching screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer msg) {
        // Every navigation handler has this guard, and only the screen id differs by message type.
        // Both Advance versions share one id, as do both Running versions.
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(168);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(168);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(166);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(161);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(161);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(165);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(167);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(164);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(163);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer msg) {
        if (!navigationPending) return;
        else AppState.rcCar.updateScreenId(162);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer msg) {
        // Unlike the other handlers, this one is never gated by navigationPending. Every telemetry
        // message received while resumed goes to the view model, whose live values drive the
        // observers set up in onCreateView.
        EngineGaugeViewModel viewModel = this.viewModel;
        viewModel.update(msg);
    }
}
