// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.android.gms.internal.firebase_auth_api;

/** String helpers. */
public final class c1_2 {
    private c1_2() {
    }

    /** True for null or "". */
    public static boolean d(String value) {
        return value == null || value.isEmpty();
    }
}
