// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.firebase.FirebaseApp;

import java.util.List;

/** A signed-in user. */
public abstract class FirebaseUser implements UserInfo, Parcelable {
    /**
     * Declares a signed-in user's profile, provider and token accessors as abstract methods for a
     * subclass to fill in; describeContents alone has a body.
     */
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract MultiFactor getMultiFactor();

    public abstract String getPhoneNumber();

    public abstract Uri getPhotoUrl();

    public abstract List<? extends UserInfo> getProviderData();

    public abstract String getTenantId();

    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract FirebaseApp getApp();

    public abstract FirebaseUser setNotAnonymous();

    public abstract FirebaseUser setProviderData(List list);

    public abstract TokenResponse getTokenResponse();

    public abstract String getIdToken();

    public abstract String getAccessToken();

    public abstract List getProviderIds();

    public abstract void setTokenResponse(TokenResponse tokenResponse);

    public abstract void setMfaEnrollments(List list);

    @Override
    public int describeContents() {
        return 0;
    }
}
