// Stand-in for the Firebase Realtime Database reference, which is not served here: a path into the
// in-memory tree kept by FirebaseDatabase. setValue stores the value and posts onDataChange on the
// main thread to every listener of that exact node (not to parents or children). Listeners are
// not called when they are attached.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    static String normalizar(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public DatabaseReference child(String pathString) {
        String hijo = normalizar(pathString);
        return new DatabaseReference(path.isEmpty() ? hijo : hijo.isEmpty() ? path : path + "/" + hijo);
    }

    /** A child with a fresh unique key; nothing is written there. */
    public DatabaseReference push() {
        return child("-" + UUID.randomUUID().toString().replace("-", ""));
    }

    /** Last segment of the path, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores value (null removes it) and notifies this node's listeners on the main thread. */
    public void setValue(Object value) {
        final List<ValueEventListener> aNotificar;
        synchronized (FirebaseDatabase.lock()) {
            if (value == null) FirebaseDatabase.valores.remove(path);
            else FirebaseDatabase.valores.put(path, value);
            List<ValueEventListener> lista = FirebaseDatabase.oyentes.get(path);
            aNotificar = lista == null ? new ArrayList<ValueEventListener>() : new ArrayList<>(lista);
        }
        final DataSnapshot snapshot = new DataSnapshot(getKey(), value);
        Handler handler = new Handler(Looper.getMainLooper());
        for (final ValueEventListener listener : aNotificar) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips listeners removed between the write and this delivery.
                    synchronized (FirebaseDatabase.lock()) {
                        List<ValueEventListener> lista = FirebaseDatabase.oyentes.get(path);
                        if (lista == null || !lista.contains(listener)) return;
                    }
                    listener.onDataChange(snapshot);
                }
            });
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (FirebaseDatabase.lock()) {
            List<ValueEventListener> lista = FirebaseDatabase.oyentes.get(path);
            if (lista == null) {
                lista = new ArrayList<>();
                FirebaseDatabase.oyentes.put(path, lista);
            }
            lista.add(listener);
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (FirebaseDatabase.lock()) {
            List<ValueEventListener> lista = FirebaseDatabase.oyentes.get(path);
            if (lista != null) lista.remove(listener);
        }
    }
}
