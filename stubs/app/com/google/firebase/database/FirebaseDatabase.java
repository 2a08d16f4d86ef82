// Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree living
// in the app's process. Values and listeners are kept in static maps keyed by the node's path
// (e.g. "comercios/1"); nothing is persisted or synced to a server.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Value stored at each path. Guarded by INSTANCE. */
    static final Map<String, Object> valores = new HashMap<>();
    /** Listeners attached to each exact path. Guarded by INSTANCE. */
    static final Map<String, List<ValueEventListener>> oyentes = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Reference to the node at path; slashes at either end are ignored, "" is the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.normalizar(path));
    }

    static Object lock() {
        return INSTANCE;
    }
}
