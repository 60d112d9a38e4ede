package minelin.musicplayer;

import android.app.Activity;
import android.content.Context;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * AdConfig.fetchConfig's answer: a found configuration is stored as Tracker's ConfigListener stores it,
 * then the request listener hears onSuccess; a missing one or a failed request ends in onError.
 */
class RemoteConfigListener implements ValueEventListener {
	private final RequestListener listener;
	private final Context context;

	RemoteConfigListener(RequestListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void onDataChange(DataSnapshot snapshot) {
		if (!snapshot.exists()) {
			onError(StringTable.decodeString(StringTable.ERROR_NOT_FOUND));
			return;
		}
		new ConfigListener((Activity) context).onDataChange(snapshot);
		if (listener != null) {
			listener.onSuccess(String.valueOf(snapshot.getValue()));
		}
	}

	public void onCancelled(FirebaseError error) {
		onError(error.getMessage());
	}

	private void onError(String message) {
		if (listener != null) {
			listener.onError(message);
		}
	}
}
