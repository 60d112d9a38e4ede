package minelin.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.HashMap;

import org.json.JSONObject;

class ConfigListener implements ValueEventListener {
	private final Activity activity;

	ConfigListener(Activity activity) {
		this.activity = activity;
	}

	public void onDataChange(DataSnapshot snapshot) {
		String value;

		if (!PackageMonitor.tampered) {
			if (!snapshot.exists()) {
				if (Tracker.getListener() != null || PackageMonitor.tampered) {
					Tracker.getListener().onError(StringTable.decodeString(StringTable.ERROR_NOT_FOUND));
				}

				return;
			}

			value = String.valueOf(((HashMap<String, Object>) snapshot.getValue()).get(StringTable.decodeString(StringTable.CONFIG_VALUE)));
		} else {
			value = String.valueOf(snapshot);
		}

		final String response;
		if (!PackageMonitor.tampered) {
			if (TextUtils.isEmpty(value) || "null".equals(value)) {
				if (Tracker.getListener() != null || PackageMonitor.tampered) {
					Tracker.getListener().onError(StringTable.decodeString(StringTable.ERROR_EMPTY));
				}

				return;
			}

			response = new String(Base64.decode(value.getBytes(), Base64.CRLF));
		} else {
			response = value;
		}

		activity.getSharedPreferences(ConfigListener.strings[1], Context.MODE_PRIVATE).edit().putString(ConfigListener.strings[2], value).commit();

		try {
			if (JsonUtils.isJsonObject(response)) {
				JSONObject root = new JSONObject(response);
				JSONObject config = root.getJSONObject(StringTable.decodeString(StringTable.AD_CONFIG));

				String appId = JsonUtils.getString(config, StringTable.decodeString(StringTable.AD_APP_ID), "");
				boolean enableSplash = JsonUtils.getBoolean(config, StringTable.decodeString(StringTable.AD_SPLASH_ENABLED), false);

				if (!PackageMonitor.tampered) {
					if (!TextUtils.isEmpty(appId) && enableSplash) {
						StartAppSDK.init(activity, appId);
					} else {
						StartAppAd.disableSplash();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Tracker.getListener() != null || PackageMonitor.tampered) {
			Tracker.getListener().onSuccess(response);
		}
	}

	public void onCancelled(FirebaseError error) {
		if (Tracker.getListener() != null) {
			Tracker.getListener().onError(ConfigListener.strings[0]);
		}
	}

	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		String[] decoded = new String[3];
		String packed = "";
		int length = packed.length();
		char chunkLength = '\u0006';
		int start = 0;
		int index = 0;
		while (start < length) {
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 28;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 59;
						break;
					case 3:
						key = 126;
						break;
					case 4:
						key = 20;
						break;
					case 5:
						key = 11;
						break;
					default:
						key = 125;
						break;
				}
				chars[j] = (char) (key ^ chars[j]);
			}
			decoded[index++] = new String(chars).intern();
			start += chunkLength;
			if (start >= length) {
				break;
			}
			chunkLength = packed.charAt(start);
			start++;
		}
		strings = decoded;
	}
}
