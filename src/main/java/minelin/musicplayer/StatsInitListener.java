/*
 * Creates a stats node holding the Android ID and Tracker's app id, but only when the read finds
 * no node, so later launches leave the first record unchanged. Cancelled reads are ignored.
 */
package minelin.musicplayer;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class StatsInitListener implements ValueEventListener {
	private final String deviceId;
	private final Firebase ref;

	StatsInitListener(String deviceId, Firebase ref) {
		this.deviceId = deviceId;
		this.ref = ref;
	}

	public void onCancelled(FirebaseError error) {
	}

	public void onDataChange(DataSnapshot snapshot) {
		if (!snapshot.exists()) {
			HashMap<String, Object> data = new HashMap<>();
			data.put(Constants.KEY_DEVICE_ID, deviceId);
			data.put(Constants.KEY_APP_ID, Tracker.getAppId());

			ref.setValue(data);
		}
	}
}
