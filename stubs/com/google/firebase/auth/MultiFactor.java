// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

/** A user's multi-factor view. */
public abstract class MultiFactor {
}
