// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

/** The database: one tree of nodes kept in memory for the life of the process. */
public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference at a path from the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
