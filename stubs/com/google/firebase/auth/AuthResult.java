// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

/** The result of a sign-in. */
public interface AuthResult {
}
