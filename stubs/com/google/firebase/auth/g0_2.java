// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcelable;

/** An enrolled second factor. */
public abstract class g0_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
