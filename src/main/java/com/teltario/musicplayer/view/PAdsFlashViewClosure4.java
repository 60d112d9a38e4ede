package com.teltario.musicplayer.view;

// Callback for loaded ads; does nothing
class PAdsFlashViewClosure4 {
    PAdsFlashView owner;

    public void onAdsLoaded() {

    }
}
