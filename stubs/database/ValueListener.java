// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package database;

import com.google.firebase.database.DataSnapshot;

/** Told what is at a location, or why it could not be read. */
public interface ValueListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseFailure failure);
}
