/*
 * Callbacks for ad events keyed by tag; AdConfig reports config and scheduling failures through
 * onError.
 */
package minelin.musicplayer;

public interface AdsListener {

    void onDismissed(String tag);

    void onError(String tag, String message);

    void onLoaded(String tag);
}
