/*
 * Keeps strings in the private preferences file "RCCAR_REF". The key "CONNECTED_UUID" holds the
 * current car's id, and that id is in turn the key for its saved password, so clearing or reading
 * a password needs the connected id to be set first.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class RccarPreferences {
	public static RccarPreferences instance;
	public final SharedPreferences prefs;

	public RccarPreferences(final Context context, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
		prefs = context.getSharedPreferences("RCCAR_REF", Context.MODE_PRIVATE);
	}

	public void clearSavedPassword() {
		// Only the password entry is removed; the CONNECTED_UUID entry itself stays.
		if (getString("CONNECTED_UUID") != null) {
			String uuid = getString("CONNECTED_UUID");
			String savedPassword = getString(uuid);
			if (savedPassword != null) {
				RcLogger.instance.logDebug("removeSavePassword for uuid: " + uuid);
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove(uuid);
				editor.apply();
			}
		}
	}

	public String getConnectedUuid() {
		if (getString("CONNECTED_UUID") != null) {
			return getString("CONNECTED_UUID");
		} else {
			// An unset id gives an empty string rather than null.
			return "";
		}
	}

	public boolean getBoolean(final String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public String getString(@NonNull final String key) {
		return prefs.getString(key, null);
	}

	/**
	 * The PIN is kept under the car's address, where CommandSender reads it back.
	 */
	public void savePassword(final String uuid, final String password) {
		putString(uuid, password);
	}

	public void putString(final String key, final String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// apply() writes to disk in the background, but a later read from this same prefs object
		// already sees the new value.
		editor.apply();
	}
}
