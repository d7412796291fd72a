// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

/** A token reply: the ID token and the access token. */
public final class f2_2 implements Parcelable {
    public static final Parcelable.Creator<f2_2> CREATOR = new Parcelable.Creator<f2_2>() {
        @Override
        public f2_2 createFromParcel(Parcel parcel) {
            return new f2_2(parcel.readString(), parcel.readString());
        }

        @Override
        public f2_2[] newArray(int size) {
            return new f2_2[size];
        }
    };
    private final String idToken;
    private final String accessToken;

    public f2_2(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** The ID token. */
    public String S() {
        return idToken;
    }

    /** The access token. */
    public String V() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(idToken);
        parcel.writeString(accessToken);
    }
}
