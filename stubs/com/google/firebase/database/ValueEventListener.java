// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package com.google.firebase.database;

/** Told what is at a location, or why it could not be read. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
