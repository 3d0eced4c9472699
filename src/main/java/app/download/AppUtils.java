/*
 * Static helpers for the download code: a CRC-16 checksum, a Celsius to Fahrenheit conversion
 * rounded to one decimal, a delayed callback on the main thread, the firmware download URL, debug
 * printing of byte and short arrays, and splitting a byte array into ChunkSizes.packetSize
 * packets. The class keeps no state besides the storage permission list that permission requests
 * read.
 */
package app.download;

import android.Manifest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.config.AppConfig;

public class AppUtils {
	public static String[] requiredPermissions;

	static {
		requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}

	// CRC-16 with polynomial 0x1021 and initial value 0, most significant bit first
	public static int computeCrc16(byte[] data) {
		final int polynomial = 0x1021;
		// For data {0x01} the first seven zero bits leave crc at 0, and the last bit gives 0 ^ 1,
		// so crc becomes 0x1021.
		int crc = 0x0000;
		for (byte b : data) {
			for (int i = 0; i < Byte.SIZE; i++) {
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit) crc ^= polynomial;
			}
		}
		// The shifts leave bits above 16 in the int, and the loop only reads bit 15, so masking
		// here yields the 16-bit result.
		crc &= 0xffff;
		return crc;
	}

	public static float celsiusToFahrenheit(final float degreesC) {
		// The value is rounded to tenths, so 36.6 gives round(978.8) = 979, times 0.1, about 97.9.
		return (float) (((float) Math.round((9 / (float) 5 * degreesC + 32) * 10) * 0.1));
	}

	public static void runDelayed(final int delayMs, final DelayedCallback callback) {
		// The callback always runs on the main thread, delayMs after the call, whatever thread
		// calls this.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onComplete();
			}
		}, delayMs);
	}

	public interface DelayedCallback {
		void onComplete();
	}

	/** Reads one value (a version string, an installer name) from the object it is given. */
	public interface ValueExtractor {
		String extract(Object object);
	}

	public static String getSpecificFirmwareUrl(final String deviceId, final String path) {
		// Device id and path are URL-encoded, so spaces or ampersands in them don't break the
		// query.
		String url = AppConfig.firmwareServer + "/mobile/specific-firmware?secretKey=YOUR_SECRET_KEY" + "&deviceId=" + Uri.encode(deviceId) + "&firmware=" + Uri.encode(path);
		RcLogger.instance.logDebug("getRequestSpecificFirmwareURL: deviceId=" + deviceId + "&firmware=" + path);
		return url;
	}

	public static String bytesToDebugString(final byte[] data) {
		StringBuilder sb = new StringBuilder();
		sb.append(data.length);
		sb.append(" [ ");
		for (byte b : data) {
			// Bytes print unsigned, so {-1, 2} gives "2 [ 255, 2, ]".
			int ub = b & 0xFF;
			sb.append(ub + ", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public static String shortsToDebugString(final short[] data) {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		for (short b : data) {
			// Only the low 8 bits of each short are printed, so 0x1FF prints as 255.
			int ub = b & 0xFF;
			sb.append(ub + ", ");
		}
		sb.append("]");
		return sb.toString();
	}

	// Splits data into packets of at most ChunkSizes.packetSize bytes
	public static void splitIntoChunks(final byte[] data, ArrayList<byte[]> result) {
		final int lengthInBytes = data.length;
		int startIndex = 0;
		int endIndex = 0;
		int numberOfChunks = lengthInBytes / ChunkSizes.packetSize;
		int arraySize = ChunkSizes.packetSize;
		// A partial last packet adds one chunk, so with packetSize 120 a 250-byte array gives
		// chunks of 120, 120 and 10 bytes, while an empty array adds none.
		if (lengthInBytes % ChunkSizes.packetSize > 0) numberOfChunks++;
		for (int loop = 0; loop < numberOfChunks; ++loop) {
			int remainingBytes = lengthInBytes - loop * ChunkSizes.packetSize;
			int copyLength = 0;
			if (loop == numberOfChunks - 1) {
				if (remainingBytes > ChunkSizes.packetSize) {
					arraySize = ChunkSizes.packetSize;
				} else {
					arraySize = remainingBytes;
				}
			}
			byte[] temporary = new byte[arraySize];
			startIndex = loop * ChunkSizes.packetSize;
			endIndex = (lengthInBytes - startIndex);
			if (endIndex < ChunkSizes.packetSize) {
				copyLength = endIndex;
			} else {
				copyLength = ChunkSizes.packetSize;
			}
			System.arraycopy(data, startIndex, temporary, 0, copyLength);
			// Chunks are appended to result, and anything already in it stays.
			result.add(temporary);
		}
	}
}
