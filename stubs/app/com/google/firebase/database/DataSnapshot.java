// Stand-in for the Firebase Realtime Database snapshot, which is not served here: the key and the
// value of one node at the moment it was written.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
