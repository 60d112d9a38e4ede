// Stand-in for the Firebase client's DataSnapshot (see Firebase.java): the stand-in never delivers one.
package com.firebase.client;

public class DataSnapshot {
    public boolean exists() {
        return false;
    }

    public Object getValue() {
        return null;
    }
}
