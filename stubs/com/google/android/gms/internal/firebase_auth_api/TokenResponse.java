// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

/** A token reply: the ID token and the access token. */
public final class TokenResponse implements Parcelable {
    public static final Parcelable.Creator<TokenResponse> CREATOR = new Parcelable.Creator<TokenResponse>() {
        @Override
        public TokenResponse createFromParcel(Parcel parcel) {
            return new TokenResponse(parcel.readString(), parcel.readString());
        }

        @Override
        public TokenResponse[] newArray(int size) {
            return new TokenResponse[size];
        }
    };
    private final String idToken;
    private final String accessToken;

    public TokenResponse(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** The ID token. */
    public String getIdToken() {
        return idToken;
    }

    /** The access token. */
    public String getAccessToken() {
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
