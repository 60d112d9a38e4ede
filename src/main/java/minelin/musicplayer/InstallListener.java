/*
 * Decides whether this device key is new and records the answer in Tracker's shared status before
 * the daily counter runs. An existing node sets status 0 and only refreshes the version code. A
 * missing node sets status 1 and writes the full device record. Either way it then calls
 * Tracker.notifyInstall, whose counter listener reads the status, so the status must be set first.
 */
package minelin.musicplayer;

import android.app.Activity;
import android.os.Build;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class InstallListener implements ValueEventListener {
	private final String deviceId;
	private final int versionCode;
	private final int timestamp;
	private final Activity activity;
	private final Firebase rootRef;
	private final Firebase ref;
	private final String key;

	InstallListener(String deviceId, int versionCode, int timestamp, Activity activity, Firebase rootRef, Firebase ref, String key) {
		this.deviceId = deviceId;
		this.versionCode = versionCode;
		this.timestamp = timestamp;
		this.activity = activity;
		this.rootRef = rootRef;
		this.ref = ref;
		this.key = key;
	}

	public void onCancelled(FirebaseError error) {
	}

	public void onDataChange(DataSnapshot snapshot) {
		if (!PackageMonitor.tampered) {
			if (snapshot.exists()) {
				Tracker.setStatus(0);

				HashMap<String, Object> data = new HashMap<>();
				data.put(Constants.KEY_VERSION_CODE, versionCode);

				// updateChildren merges the version code into the existing node, leaving fields
				// from the first install intact. The new-device branch uses setValue to write the
				// node whole.
				rootRef.updateChildren(data);

				Tracker.notifyInstall(ref, activity, key);
			} else {
				Tracker.setStatus(1);

				HashMap<String, Object> data = new HashMap<>();
				data.put(Constants.KEY_DEVICE_ID, deviceId);
				data.put(Constants.ADVERTISING, Tracker.getAdvertisingId());
				data.put(Constants.KEY_VERSION_CODE, versionCode);
				data.put(Constants.KEY_TIMESTAMP, timestamp);
				data.put(Constants.KEY_APP_ID, Tracker.getAppId());
				data.put(Constants.KEY_SDK_VERSION, Build.VERSION.SDK_INT);
				data.put(Constants.KEY_PACKAGE, activity.getPackageName());

				rootRef.setValue(data);

				Tracker.notifyInstall(ref, activity, key);
			}
		} else {
			// With PackageMonitor.tampered set, the status mapping is inverted: an existing node
			// gives 1.
			Tracker.setStatus(snapshot.exists() ? 1 : 0);

			HashMap<String, Object> data = new HashMap<>();
			data.put(Constants.KEY_VERSION_CODE, versionCode);

			rootRef.updateChildren(data);

			Tracker.notifyInstall(ref, activity, key);
		}
	}
}
