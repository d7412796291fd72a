// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** A location in the tree, named by a slash-separated path. */
public final class DatabaseReference {
    private static long lastPushTime;
    private static int pushCounter;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A new child under a fresh key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            return child(String.format("-%013d%04d", now, pushCounter));
        }
    }

    /** Sets the value at this location, replacing what was there. */
    public void setValue(Object value) {
        synchronized (database) {
            String[] names = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < names.length - 1; i++) {
                Object next = node.get(names[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(names[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(names[names.length - 1]);
            } else {
                node.put(names[names.length - 1], value);
            }
        }
    }

    /** Answers the listener once, on the main thread, with what is at this location now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (database) {
            Object node = database.root;
            for (String name : path.split("/")) {
                node = node instanceof Map ? ((Map<String, Object>) node).get(name) : null;
            }
            snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), DataSnapshot.copy(node));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
