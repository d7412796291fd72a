// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A TOTP second factor. */
public final class TotpMultiFactorInfo extends MultiFactorInfo {
    public static final Parcelable.Creator<TotpMultiFactorInfo> CREATOR = new Parcelable.Creator<TotpMultiFactorInfo>() {
        @Override
        public TotpMultiFactorInfo createFromParcel(Parcel parcel) {
            return new TotpMultiFactorInfo(parcel.readString());
        }

        @Override
        public TotpMultiFactorInfo[] newArray(int size) {
            return new TotpMultiFactorInfo[size];
        }
    };
    private final String uid;

    public TotpMultiFactorInfo(String uid) {
        this.uid = uid;
    }

    /**
     * Parcels only the uid; firebase-auth also writes name, enrollment time and TOTP info.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uid);
    }
}
