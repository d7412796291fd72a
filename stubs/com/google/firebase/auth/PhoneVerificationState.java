// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

/** The state of a phone verification. */
public abstract class PhoneVerificationState {
}
