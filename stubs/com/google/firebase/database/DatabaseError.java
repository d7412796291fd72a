// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package com.google.firebase.database;

/** Why a read failed. */
public final class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    /**
     * A plain RuntimeException here, where firebase-database gives a DatabaseException.
     */
    public Exception toException() {
        return new RuntimeException(message);
    }
}
