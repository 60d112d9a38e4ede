package minelin.musicplayer;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a short toast; AdConfig.showTest runs it on the UI thread.
 */
class ToastRunnable implements Runnable {
    private final Context context;
    private final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
