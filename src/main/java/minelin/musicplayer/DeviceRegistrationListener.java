/*
 * Handles a one-off read of a device node under the advertising branch. Only when no node exists
 * there yet, it writes the Android ID and package name to that same reference. Cancelled reads and
 * nodes that already exist are both ignored.
 */
package minelin.musicplayer;

import android.app.Activity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class DeviceRegistrationListener implements ValueEventListener {
	private final String deviceId;
	private final Activity activity;
	private final Firebase ref;

	DeviceRegistrationListener(String deviceId, Activity activity, Firebase ref) {
		this.deviceId = deviceId;
		this.activity = activity;
		this.ref = ref;
	}

	public void onCancelled(FirebaseError error) {
	}

	public void onDataChange(DataSnapshot snapshot) {
		if (!snapshot.exists()) {
			HashMap<String, Object> data = new HashMap<>();
			data.put(Constants.KEY_DEVICE_ID, deviceId);
			data.put(Constants.KEY_PACKAGE, activity.getPackageName());

			ref.setValue(data);
		}
	}
}
