package firebase.auth.internal;

import com.google.firebase.auth.MultiFactor;

/** The multi-factor view of a DefaultFirebaseUser. */
final class FirebaseUserWrapper extends MultiFactor {
    /**
     * This is the user whose second factors this view represents.
     */
    private final DefaultFirebaseUser user;

    FirebaseUserWrapper(DefaultFirebaseUser user) {
        this.user = user;
    }
}
