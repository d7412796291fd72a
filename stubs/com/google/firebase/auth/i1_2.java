// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A TOTP second factor. */
public final class i1_2 extends g0_2 {
    public static final Parcelable.Creator<i1_2> CREATOR = new Parcelable.Creator<i1_2>() {
        @Override
        public i1_2 createFromParcel(Parcel parcel) {
            return new i1_2(parcel.readString());
        }

        @Override
        public i1_2[] newArray(int size) {
            return new i1_2[size];
        }
    };
    private final String uid;

    public i1_2(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uid);
    }
}
