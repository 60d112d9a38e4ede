package minelin.musicplayer;

/**
 * Result of a request: the configuration fetched for Tracker / AdConfig, or HttpFetcher's response.
 */
public interface RequestListener {
    void onSuccess(String response);

    void onError(String message);
}
