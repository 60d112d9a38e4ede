/*
 * Callbacks that AdsFlashView calls when ads load, are clicked, or fail.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

public interface SelfadsListener {
    void onSelfadsLoaded();

    void onSelfadsClicked(SelfAd selfAd);

    void onSelfadsError(String errorMessage);
}
