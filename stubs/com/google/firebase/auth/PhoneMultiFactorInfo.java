// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone second factor. */
public final class PhoneMultiFactorInfo extends MultiFactorInfo {
    public static final Parcelable.Creator<PhoneMultiFactorInfo> CREATOR = new Parcelable.Creator<PhoneMultiFactorInfo>() {
        @Override
        public PhoneMultiFactorInfo createFromParcel(Parcel parcel) {
            return new PhoneMultiFactorInfo(parcel.readString());
        }

        @Override
        public PhoneMultiFactorInfo[] newArray(int size) {
            return new PhoneMultiFactorInfo[size];
        }
    };
    private final String uid;

    public PhoneMultiFactorInfo(String uid) {
        this.uid = uid;
    }

    /**
     * Parcels only the uid; firebase-auth also writes name, enrollment time and phone number.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uid);
    }
}
