/*
 * Keeps a counter node for one date and package. On the first read for a date key, it creates the
 * node with count 1, the package, the date, the app id and Tracker's current status as the total.
 * On later reads it increments the stored count, and when status is 1 it also adds 1 to the total.
 * A status of 1 pushes a log entry holding the device key under the node's log child.
 */
package minelin.musicplayer;

import android.content.Context;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class InstallCounterListener implements ValueEventListener {
	private final Context context;
	private final String date;
	private final Firebase ref;
	private final String key;

	InstallCounterListener(Context context, String date, Firebase ref, String key) {
		this.context = context;
		this.date = date;
		this.ref = ref;
		this.key = key;
	}

	public void onCancelled(FirebaseError error) {
	}

	@SuppressWarnings("ConstantConditions")
	public void onDataChange(DataSnapshot snapshot) {
		HashMap<String, Object> data;

		if (!PackageMonitor.tampered) {
			if (!snapshot.exists()) {
				data = new HashMap<>();
				data.put(Constants.KEY_PACKAGE, context.getPackageName());
				data.put(Constants.KEY_DATE, date);
				data.put(Constants.KEY_TOTAL, Tracker.getStatus());
				data.put(Constants.KEY_COUNT, 1);
				data.put(Constants.KEY_APP_ID, Tracker.getAppId());

				if (!PackageMonitor.tampered) {
					// Stored as whole seconds since the epoch, the same unit Tracker uses for its
					// timestamp.
					data.put(Constants.KEY_UPDATED, System.currentTimeMillis() / 1000);
					ref.setValue(data);
				}

				if (Tracker.getStatus() == 1 || PackageMonitor.tampered) {
					data = new HashMap<>();
					data.put(Constants.DEVICES, key);
					ref.child(Constants.LOG).push().setValue(data);
				}

				return;
			}
			data = ((HashMap<String, Object>) snapshot.getValue());
		} else {
			data = (HashMap<String, Object>) (Object) snapshot;
		}

		// The stored count may come back as a Long or a String. Going through String.valueOf and
		// then parseInt accepts either form, so a stored 41 becomes 42 here.
		int count = Integer.parseInt(String.valueOf(data.get(Constants.KEY_COUNT)));
		count++;

		if (!PackageMonitor.tampered) {
			if (Tracker.getStatus() == 1) {
				HashMap<String, Object> logData = new HashMap<>();
				logData.put(Constants.DEVICES, key);
				ref.child(Constants.LOG).push().setValue(logData);

				int total = Integer.parseInt(String.valueOf(data.get(Constants.KEY_TOTAL)));
				total += Tracker.getStatus();

				// Writes only the total and count children, so the date, package and app id
				// written at creation stay untouched.
				ref.child(Constants.KEY_TOTAL).setValue(total);
			}

			ref.child(Constants.KEY_COUNT).setValue(count);
		}
	}
}
