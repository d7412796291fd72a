// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

/** One provider's view of a user. */
public interface UserInfo {
    /** The provider id. */
    String getProviderId();
}
