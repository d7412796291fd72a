package firebase.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.f2_2;
import com.google.firebase.auth.a0_2;
import com.google.firebase.auth.f0_2;
import com.google.firebase.auth.g0_2;
import com.google.firebase.auth.i1_2;
import com.google.firebase.auth.o0_2;
import com.google.firebase.auth.p1_2;
import com.google.firebase.auth.s0_2;
import com.google.firebase.auth.z_2;

import com.google.firebase.FirebaseApp;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DefaultFirebaseUser extends z_2 {
    public static final Parcelable.Creator<DefaultFirebaseUser> CREATOR = new DefaultFirebaseUserCreator();
    private final String appName;
    private String typeName;
    private List userInfos;
    private Boolean anonymous;
    private ExtraInfo extraInfo;
    private List providerIds;
    private boolean newUser;
    private UserMetadata metadata;
    private p1_2 multiFactor;
    private ProviderUserInfo primaryProvider;
    private f2_2 tokenResponse;
    private String version;

    DefaultFirebaseUser(f2_2 tokenResponse, ProviderUserInfo providerUserInfo, String appName, String typeName, List userInfos, List providerIds, String version, Boolean anonymous, UserMetadata userMetadata, boolean newUser, p1_2 multiFactor, ExtraInfo extraInfo) {
        this.tokenResponse = tokenResponse;
        this.primaryProvider = providerUserInfo;
        this.appName = appName;
        this.typeName = typeName;
        this.userInfos = userInfos;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymous = anonymous;
        this.metadata = userMetadata;
        this.newUser = newUser;
        this.multiFactor = multiFactor;
        this.extraInfo = extraInfo;
    }

    /**
     * Stores only the app name, not the app; c0 looks the app up again by that name.
     */
    public DefaultFirebaseUser(FirebaseApp firebaseApp, List list) {
        Preconditions.checkNotNull(firebaseApp);
        this.appName = firebaseApp.getName();
        this.typeName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        e0(list);
    }

    @Override
    public final String K() {
        return this.primaryProvider.K();
    }

    @Override
    public final String P() {
        return this.primaryProvider.P();
    }

    @Override
    public final String Q() {
        return this.primaryProvider.Q();
    }

    @Override
    public final f0_2 R() {
        return new FirebaseUserWrapper(this);
    }

    @Override
    public final String S() {
        return this.primaryProvider.R();
    }

    @Override
    public final Uri T() {
        return this.primaryProvider.S();
    }

    @Override
    public final List<? extends s0_2> U() {
        return this.userInfos;
    }

    @Override
    public final String V() {
        f2_2 token = this.tokenResponse;
        // The tenant is read from the "tenant" entry of the token's "firebase" claim map. It is
        // null when there is no token or no such map.
        if (token != null && token.S() != null) {
            Map map = (Map) TokenParser.parse(this.tokenResponse.S()).getClaims().get("firebase");
            if (map != null) {
                return (String) map.get("tenant");
            }
        }
        return null;
    }

    @Override
    public final String W() {
        return this.primaryProvider.T();
    }

    @Override
    public final boolean X() {
        String signInProvider = "";
        Boolean cachedAnonymous = this.anonymous;
        // An anonymous value of false is final. Null, or a cached true, is worked out again from
        // the current token and provider list.
        if (cachedAnonymous == null || cachedAnonymous.booleanValue()) {
            f2_2 token = this.tokenResponse;
            if (token != null) {
                signInProvider = TokenParser.parse(token.S()).getSignInProvider();
            }
            boolean isAnonymous = true;
            // More than one provider entry, or a "custom" sign-in provider, means the user is not
            // anonymous. One entry with any other provider counts as anonymous.
            if (this.userInfos.size() > 1 || (signInProvider != null && signInProvider.equals("custom"))) {
                isAnonymous = false;
            }
            this.anonymous = Boolean.valueOf(isAnonymous);
        }
        return this.anonymous.booleanValue();
    }

    @Override
    public final FirebaseApp c0() {
        return FirebaseApp.getInstance(this.appName);
    }

    @Override
    public final z_2 d0() {
        // Marking a user as not anonymous is final, because X() never recomputes a cached false.
        markNotAnonymous();
        return this;
    }

    /**
     * Synchronized so that the two lists and the primary provider are replaced together. Every
     * entry must be a ProviderUserInfo.
     */
    @Override
    public final synchronized z_2 e0(List list) {
        Preconditions.checkNotNull(list);
        this.userInfos = new ArrayList(list.size());
        this.providerIds = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            s0_2 userInfo = (s0_2) list.get(i);
            // The "firebase" entry becomes the primary provider and is left out of providerIds;
            // every entry, that one included, goes into userInfos.
            if (userInfo.K().equals("firebase")) {
                this.primaryProvider = (ProviderUserInfo) userInfo;
            } else {
                this.providerIds.add(userInfo.K());
            }
            this.userInfos.add((ProviderUserInfo) userInfo);
        }
        // With no "firebase" entry, the first entry is used; an empty list fails here, because
        // get(0) throws on an empty list.
        if (this.primaryProvider == null) {
            this.primaryProvider = (ProviderUserInfo) this.userInfos.get(0);
        }
        return this;
    }

    @Override
    public final f2_2 f0() {
        return this.tokenResponse;
    }

    @Override
    public final String g0() {
        return this.tokenResponse.S();
    }

    @Override
    public final String h0() {
        return this.tokenResponse.V();
    }

    @Override
    public final List i0() {
        return this.providerIds;
    }

    @Override
    public final void j0(f2_2 newTokenResponse) {
        this.tokenResponse = (f2_2) Preconditions.checkNotNull(newTokenResponse);
    }

    @Override
    public final void k0(List list) {
        ExtraInfo extraInfo;
        // A null or empty list clears the extra info instead of storing empty lists.
        if (list == null || list.isEmpty()) {
            extraInfo = null;
        } else {
            List firstKind = new ArrayList();
            List secondKind = new ArrayList();
            // Only o0_2 and i1_2 entries are kept; any other kind of entry is dropped without
            // notice.
            for (g0_2 entry : (List<g0_2>) list) {
                if (entry instanceof o0_2) {
                    firstKind.add((o0_2) entry);
                } else if (entry instanceof i1_2) {
                    secondKind.add((i1_2) entry);
                }
            }
            extraInfo = new ExtraInfo(firstKind, secondKind);
        }
        this.extraInfo = extraInfo;
    }

    public final a0_2 getMetadata() {
        return this.metadata;
    }

    public final p1_2 getMultiFactor() {
        return this.multiFactor;
    }

    public final DefaultFirebaseUser withVersion(String version) {
        this.version = version;
        return this;
    }

    public final DefaultFirebaseUser markNotAnonymous() {
        this.anonymous = Boolean.FALSE;
        return this;
    }

    public final List getMfaEnrollments() {
        ExtraInfo extraInfo = this.extraInfo;
        if (extraInfo != null) {
            return extraInfo.P();
        }
        // Returns a new empty list when there is no extra info, so callers never receive null.
        return new ArrayList();
    }

    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setMultiFactor(p1_2 multiFactor) {
        this.multiFactor = multiFactor;
    }

    public final void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public final void setMetadata(UserMetadata userMetadata) {
        this.metadata = userMetadata;
    }

    public final boolean isNewUser() {
        return this.newUser;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.tokenResponse, i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.primaryProvider, i, false);
        SafeParcelWriter.writeString(parcel, 3, this.appName, false);
        SafeParcelWriter.writeString(parcel, 4, this.typeName, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        SafeParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
        SafeParcelWriter.writeString(parcel, 7, this.version, false);
        // Writing calls X(), which may compute and cache the anonymous flag, so a parcelled user
        // always carries a non-null anonymous value.
        SafeParcelWriter.writeBooleanObject(parcel, 8, X(), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.metadata, i, false);
        SafeParcelWriter.writeBoolean(parcel, 10, this.newUser);
        SafeParcelWriter.writeParcelable(parcel, 11, this.multiFactor, i, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.extraInfo, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, a);
    }
}
