// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone second factor. */
public final class o0_2 extends g0_2 {
    public static final Parcelable.Creator<o0_2> CREATOR = new Parcelable.Creator<o0_2>() {
        @Override
        public o0_2 createFromParcel(Parcel parcel) {
            return new o0_2(parcel.readString());
        }

        @Override
        public o0_2[] newArray(int size) {
            return new o0_2[size];
        }
    };
    private final String uid;

    public o0_2(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uid);
    }
}
