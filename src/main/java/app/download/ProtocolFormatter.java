/*
 * Turns protocol numbers into log text: a major.minor version string, and error and response codes
 * turned into their names with the number after them.
 */
package app.download;

import androidx.annotation.NonNull;

public final class ProtocolFormatter {
	// 0xFF in either part, or a zero/blank version, falls back to "1.0"
	@NonNull
	public static String formatVersion(final int major, final int minor) {
		String version = "";
		if (major == 0xFF || minor == 0xFF) {
			version = "1.0";
		} else {
			// For example (2, 5) gives "2.5", while (0, 0) and (255, 3) both give "1.0".
			version = major + "." + minor;
			if (version.equals("f.f") || version.equals("F.F") || version.equals("0.0")) {
				version = "1.0";
			}
		}
		return version;
	}

	@NonNull
	public static String errorCodeToString(final int code) {
		StringBuilder sb = new StringBuilder();
		switch (code) {
			case 0:
				sb.append("NONE_ERROR_CODE(");
				break;
			case 1:
				sb.append("CHANGE_PASS_REQUEST_ERROR_CODE(");
				break;
			case 2:
				sb.append("WRONG_PASS_ERROR_CODE(");
				break;
			case 3:
				sb.append("CONNECTION_REQUEST_ERROR_CODE(");
				break;
			case 4:
				sb.append("NONE_EXIST_MESSAGE_ID_ERROR_CODE(");
				break;
			case 5:
				sb.append("TERMINATE_CALIB_THROTTLE_ERROR_CODE(");
				break;
			default:
				sb.append("ERROR_CODE_UnknownCode(");
				break;
		}
		// Output is the name, the code in brackets and a trailing space, e.g. 235 gives "NAK(235)
		// ", and 99 gives "ERROR_CODE_UnknownCode(99) ".
		sb.append(code).append(") ");
		return sb.toString();
	}

	@NonNull
	public static String responseCodeToString(final int code) {
		StringBuilder sb = new StringBuilder();
		switch (code) {
			case 234:
				sb.append("ACK_DATA(");
				break;
			case 236:
				sb.append("TRANSFER(");
				break;
			case 237:
				sb.append("ACK(");
				break;
			case 235:
				sb.append("NAK(");
				break;
			default:
				sb.append("RESPONSE_CODE_UnknownCode(");
				break;
		}
		sb.append(code).append(") ");
		return sb.toString();
	}

	@NonNull
	public static String bytesToHex(short[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (short b : bytes) {
			// Each value takes at least two uppercase hex digits with no separator, so {0x0A,
			// 0x1FF} gives "0A1FF".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
