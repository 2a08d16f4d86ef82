// Stand-in for the Firebase Realtime Database error, which is not served here. The in-memory tree
// never fails, so nothing creates one except tests.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
