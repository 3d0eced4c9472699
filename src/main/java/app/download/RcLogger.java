/*
 * Writes debug, error and info lines to the Android log under the tag "RCCAR", but only while
 * AppState.debugEnabled is set. Each line is "[HH:mm:ss.SSS] [File:method]message", with the
 * caller found by its stack frame.
 */
package app.download;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RcLogger {
	public static final RcLogger instance = new RcLogger();

	public String buildLogMessage(final String message) {
		// frame of the code that called one of the log methods below
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		StringBuilder sb = new StringBuilder();
		@SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
		sb.append("[" + timeStamp + "] ").append("[").append(ste.getFileName().replace(".kt", "")).append(":").append(ste.getMethodName()).append("]").append(message);
		return sb.toString();
	}

	public void logDebug(final String msg) {
		// The check comes first, so with debugging off no stack trace or timestamp is built.
		if (AppState.debugEnabled) android.util.Log.d("RCCAR", buildLogMessage(msg));
	}

	public void logError(final String msg) {
		if (AppState.debugEnabled) android.util.Log.e("RCCAR", buildLogMessage(msg));
	}

	public void logInfo(final String msg) {
		if (AppState.debugEnabled) android.util.Log.i("RCCAR", buildLogMessage(msg));
	}
}
