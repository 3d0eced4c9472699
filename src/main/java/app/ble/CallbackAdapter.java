package app.ble;

import android.bluetooth.BluetoothGattService;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import app.download.AppUtils;
import app.download.RcLogger;
import app.ui.dispatch.SettingAdapter;
import app.ui.dispatch.SettingList;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import io.reactivex.functions.Consumer;
import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.rccar.android.R;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import results.ResultValue;
import scheduling.Scheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.TaskCompletionSource;
import transport.Destination;

import java.util.Collection;
import java.util.Iterator;

/**
 * Callback object shared by several two-value callbacks; each callback method reads the pair of
 * values the instance was built with.
 */
public final class CallbackAdapter implements Consumer, Observer,
		SynchronizationGuard.CriticalSection,
		Deferred.DeferredHandler {
	/**
	 * Each constructor fixes the types of first and second. Only the callback method matching that
	 * pair may be called; the others throw ClassCastException on their casts.
	 */
	public final Object first;
	public final Object second;

	/**
	 * Completes the captured completion source with the exception if there is one, else with the
	 * captured result.
	 */
	public void onComplete(Exception e) {
		TaskCompletionSource target = (TaskCompletionSource) first;
		ResultValue value = (ResultValue) second;
		if (e != null) {
			// An exception takes precedence, and the captured result is then never set.
			target.setException(e);
		} else {
			target.setResult(value);
		}
	}

	/**
	 * Takes the first discovered service with exactly two characteristics: the first becomes the
	 * write characteristic and the second the notify characteristic of the captured
	 * {@link BleManager}; a {@link ConnectionHandler} is then run after 600 ms.
	 */
	@Override
	public void accept(Object o) {
		String first = (String) this.first;
		BleManager second = (BleManager) this.second;
		RxBleDeviceServices services = (RxBleDeviceServices) o;
		RcLogger.instance.logDebug("connectAndDiscoverServices(): subscribe " + first);
		Iterable bluetoothGattServices = services.getBluetoothGattServices();
		Iterator it = bluetoothGattServices.iterator();
		while (it.hasNext()) {
			BluetoothGattService service = (BluetoothGattService) it.next();
			RcLogger rcLogger = RcLogger.instance;
			Collection characteristics = service.getCharacteristics();
			rcLogger.logDebug("service.characteristics: " + characteristics.size());

			Collection characteristics2 = service.getCharacteristics();
			// Only the first service with exactly two characteristics is used. If none has two, no
			// characteristic is assigned and no ConnectionHandler is scheduled.
			if (characteristics2.size() == 2) {
				rcLogger.logDebug("writeCharacteristic=" + service.getCharacteristics().get(0).getUuid());
				second.writeCharacteristic = service.getCharacteristics().get(0);
				rcLogger.logDebug("notifyCharacteristic=" + service.getCharacteristics().get(1).getUuid());
				second.notifyCharacteristic = service.getCharacteristics().get(1);
				// Both characteristics are assigned before this is scheduled, so the handler sees
				// them.
				AppUtils.runDelayed(600, new ConnectionHandler(second, 4));
				return;
			}
		}
	}

	/**
	 * Forwards the provider to both captured callbacks.
	 */
	@Override
	public void handle(Provider payload) {
		final Deferred.DeferredHandler firstCallback = (Deferred.DeferredHandler) this.first;
		final Deferred.DeferredHandler secondCallback = (Deferred.DeferredHandler) this.second;
		// The first callback runs before the second. If it throws, the second is not called.
		firstCallback.handle(payload);
		secondCallback.handle(payload);
	}

	/**
	 * Looks the captured destination up in the captured scheduler's store.
	 */
	@Override
	public Object execute() {
		final Scheduler first  = (Scheduler) this.first;
		final Destination second = (Destination) this.second;
		return first.store.lookup(second);
	}

	/**
	 * Builds a {@code SettingAdapter} from the emitted setting list and attaches it to the
	 * captured ListView.
	 */
	@Override
	public void onChanged(Object o) {
		SettingFragment first      = (SettingFragment) this.first;
		ListView        listView   = (ListView)        this.second;
		SettingList     settingList = (SettingList)     o;
		SettingAdapter adapter = new SettingAdapter(first.requireContext(), R.layout.cell_items_setting, R.layout.cell_header_items_setting, settingList.settings);
		// Each emission builds a new adapter that replaces the previous one on the list view.
		listView.setAdapter(adapter);
	}

	public CallbackAdapter(SettingFragment first, ListView second) {
		this.first  = first;
		this.second = second;
	}

	public CallbackAdapter(String first, BleManager second) {
		this.first  = first;
		this.second = second;
	}

	public CallbackAdapter(TaskCompletionSource first, ResultValue second) {
		this.first  = first;
		this.second = second;
	}

	public CallbackAdapter(Deferred.DeferredHandler first, Deferred.DeferredHandler second) {
		this.first  = first;
		this.second = second;
	}

	public CallbackAdapter(Scheduler first, Destination second) {
		this.first  = first;
		this.second = second;
	}
}
