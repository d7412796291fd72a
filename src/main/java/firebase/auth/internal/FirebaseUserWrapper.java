package firebase.auth.internal;

import com.google.firebase.auth.f0_2;

/** The multi-factor view of a DefaultFirebaseUser. */
final class FirebaseUserWrapper extends f0_2 {
    private final DefaultFirebaseUser user;

    FirebaseUserWrapper(DefaultFirebaseUser user) {
        this.user = user;
    }
}
