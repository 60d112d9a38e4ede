package minelin.musicplayer;

import android.os.AsyncTask;

/**
 * Runs HttpFetcher's request off the main thread and hands the body, or the failure, to its listener.
 */
class RequestTask extends AsyncTask<Void, Void, String> {
	private final HttpFetcher fetcher;
	private Exception error;

	RequestTask(HttpFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return HttpFetcher.fetch(HttpFetcher.getUrl(fetcher));
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		RequestListener listener = HttpFetcher.getListener(fetcher);
		if (listener == null) {
			return;
		}
		if (error != null) {
			listener.onError(String.valueOf(error));
		} else {
			listener.onSuccess(response);
		}
	}
}
