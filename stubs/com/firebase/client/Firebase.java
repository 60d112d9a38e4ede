// Stand-in for the Firebase client (com.firebase.client) that minelin.musicplayer's Tracker and AdConfig use
// for the maker's analytics and ad configuration, a service that isn't part of this build. Its server
// can't be reached: each single-value listener gets onCancelled with a FirebaseError, and writes go nowhere.
package com.firebase.client;

import android.content.Context;

import java.util.Map;

public class Firebase {
    public Firebase(String url) {
    }

    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String path) {
        return this;
    }

    public Firebase push() {
        return this;
    }

    public void setValue(Object value) {
    }

    public void updateChildren(Map<String, Object> children) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onCancelled(new FirebaseError("server not reachable (stand-in)"));
    }
}
