// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A user's multi-factor session. */
public final class p1_2 implements Parcelable {
    public static final Parcelable.Creator<p1_2> CREATOR = new Parcelable.Creator<p1_2>() {
        @Override
        public p1_2 createFromParcel(Parcel parcel) {
            return new p1_2();
        }

        @Override
        public p1_2[] newArray(int size) {
            return new p1_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
