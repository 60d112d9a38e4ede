/*
 * Reads typed values from org.json objects with a fallback default, swallowing any JSONException.
 * The two is-checks report whether a string parses as an object or an array by attempting the
 * parse and discarding the result.
 */
package minelin.musicplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("CatchMayIgnoreException")
public class JsonUtils {
	public static int getInt(JSONObject root, String key, int defaultValue) {
		int value = defaultValue;
		try {
			if (root != null) {
				if (root.has(key)) {
					// getInt accepts numeric strings and truncates decimals, so "7" and 7.9 both
					// give 7. A non-numeric value throws and the default is kept.
					value = root.getInt(key);
				}
			}
		} catch (JSONException exe) {
		}

		return value;
	}

	public static boolean getBoolean(JSONObject root, String key, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			if (root != null) {
				if (root.has(key)) {
					// getBoolean also accepts the strings "true" and "false", ignoring case.
					value = root.getBoolean(key);
				}
			}
		} catch (JSONException exe) {
		}

		return value;
	}

	public static float getFloat(JSONObject root, String key, float defaultValue) {
		float value = defaultValue;
		try {
			// The null and has-key checks run only while PackageMonitor.tampered is false.
			// Otherwise a missing key reaches getDouble, and its caught JSONException still leaves
			// the default.
			if (!PackageMonitor.tampered) {
				if (root == null) {
					return value;
				}
			}

			if (!PackageMonitor.tampered) {
				if (!root.has(key)) {
					return value;
				}
			}

			value = (float) root.getDouble(key);
		} catch (JSONException exe) {
		}

		return value;
	}

	public static String getString(JSONObject root, String key, String defaultValue) {
		String value = defaultValue;
		try {
			if (!PackageMonitor.tampered) {
				if (root == null) {
					return value;
				}
			}

			if (!PackageMonitor.tampered) {
				if (!root.has(key)) {
					return value;
				}
			}

			value = root.getString(key);
		} catch (JSONException exe) {
		}

		return value;
	}

	public static boolean isJsonObject(String value) {
		try {
			new JSONObject(value);
		} catch (JSONException ex) {
			return false;
		}

		return true;
	}

	public static boolean isJsonArray(String value) {
		try {
			new JSONArray(value);
		} catch (JSONException ex) {
			return false;
		}

		return true;
	}
}
