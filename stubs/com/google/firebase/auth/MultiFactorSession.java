// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A user's multi-factor session. */
public final class MultiFactorSession implements Parcelable {
    public static final Parcelable.Creator<MultiFactorSession> CREATOR = new Parcelable.Creator<MultiFactorSession>() {
        @Override
        public MultiFactorSession createFromParcel(Parcel parcel) {
            return new MultiFactorSession();
        }

        @Override
        public MultiFactorSession[] newArray(int size) {
            return new MultiFactorSession[size];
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
