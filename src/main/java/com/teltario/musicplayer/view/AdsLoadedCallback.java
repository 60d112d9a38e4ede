package com.teltario.musicplayer.view;

// Callback for loaded ads; does nothing
class AdsLoadedCallback {
    PAdsFlashView owner;

    public void onAdsLoaded() {

    }
}
