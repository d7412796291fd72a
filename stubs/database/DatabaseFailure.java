// Stand-in for firebase-database, which no registry here serves: an in-memory tree with the members this app calls.
package database;

/** Why a read failed. */
public final class DatabaseFailure {
    private final String message;

    public DatabaseFailure(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
