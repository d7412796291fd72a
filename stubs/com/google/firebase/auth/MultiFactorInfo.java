// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcelable;

/** An enrolled second factor. */
public abstract class MultiFactorInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
