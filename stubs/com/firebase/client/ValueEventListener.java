// Stand-in for the Firebase client's ValueEventListener (see Firebase.java): only onCancelled is ever called.
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
