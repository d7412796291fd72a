/*
 * Holds a signed-in user's profile, provider entries, token response, multi-factor data and
 * metadata, and writes them to a Parcel that DefaultFirebaseUserCreator reads back through the
 * package-private constructor. Profile getters such as getUid and getEmail all read from
 * primaryProvider, which setProviderData picks as the entry whose provider id is "firebase", or
 * else the first entry. The anonymous flag is worked out lazily from the number of provider
 * entries and the ID token's sign-in provider, then cached. Tenant id and sign-in provider come
 * from ID token claims through TokenParser. getIdToken and getAccessToken need tokenResponse to be
 * set.
 */
package firebase.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.MultiFactor;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.MultiFactorSession;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.UserInfo;

import com.google.firebase.FirebaseApp;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DefaultFirebaseUser extends FirebaseUser {
    public static final Parcelable.Creator<DefaultFirebaseUser> CREATOR = new DefaultFirebaseUserCreator();
    private final String appName;
    private String typeName;
    /**
     * Every provider entry, including the "firebase" one; rebuilt as a new list on each
     * setProviderData call.
     */
    private List userInfos;
    /**
     * Null means not yet worked out; isAnonymous fills it in, and once it is FALSE it is never
     * recomputed.
     */
    private Boolean anonymous;
    private ExtraInfo extraInfo;
    /**
     * Provider ids of the entries other than "firebase"; for example [firebase, google.com] gives
     * ["google.com"].
     */
    private List providerIds;
    private boolean newUser;
    private UserMetadata metadata;
    private MultiFactorSession multiFactorSession;
    private ProviderUserInfo primaryProvider;
    private TokenResponse tokenResponse;
    private String version;

    /**
     * Used when reading from a Parcel: values are stored as given with no checks and no call to
     * setProviderData, so any of them may be null and primaryProvider is not derived again.
     */
    DefaultFirebaseUser(TokenResponse tokenResponse, ProviderUserInfo providerUserInfo, String appName, String typeName, List userInfos, List providerIds, String version, Boolean anonymous, UserMetadata userMetadata, boolean newUser, MultiFactorSession multiFactorSession, ExtraInfo extraInfo) {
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
        this.multiFactorSession = multiFactorSession;
        this.extraInfo = extraInfo;
    }

    /**
     * Stores only the app name, not the app; getApp looks the app up again by that name.
     */
    public DefaultFirebaseUser(FirebaseApp firebaseApp, List list) {
        Preconditions.checkNotNull(firebaseApp);
        this.appName = firebaseApp.getName();
        this.typeName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        // Every user built from an app starts with version "2"; withVersion can change it later.
        this.version = "2";
        // The list must be non-empty. With no "firebase" entry, setProviderData falls back to
        // element 0, so an empty list throws IndexOutOfBoundsException.
        setProviderData(list);
    }

    @Override
    public final String getProviderId() {
        return this.primaryProvider.getProviderId();
    }

    @Override
    public final String getDisplayName() {
        return this.primaryProvider.getDisplayName();
    }

    @Override
    public final String getEmail() {
        return this.primaryProvider.getEmail();
    }

    @Override
    public final MultiFactor getMultiFactor() {
        // Returns a new wrapper on each call, built around this user.
        return new FirebaseUserWrapper(this);
    }

    @Override
    public final String getPhoneNumber() {
        return this.primaryProvider.getPhoneNumber();
    }

    @Override
    public final Uri getPhotoUrl() {
        return this.primaryProvider.getPhotoUrl();
    }

    @Override
    public final List<? extends UserInfo> getProviderData() {
        return this.userInfos;
    }

    @Override
    public final String getTenantId() {
        TokenResponse token = this.tokenResponse;
        if (token != null && token.getIdToken() != null) {
            // The "firebase" claim is a nested map, and its "tenant" entry is the result. A token
            // whose claims have no "firebase" map gives null, as does a missing token or ID token.
            Map map = (Map) TokenParser.parse(this.tokenResponse.getIdToken()).getClaims().get("firebase");
            if (map != null) {
                return (String) map.get("tenant");
            }
        }
        return null;
    }

    @Override
    public final String getUid() {
        return this.primaryProvider.getUid();
    }

    @Override
    public final boolean isAnonymous() {
        String signInProvider = "";
        Boolean cachedAnonymous = this.anonymous;
        // A cached TRUE is checked again, because adding providers or a custom token can turn an
        // anonymous user into a non-anonymous one. A cached FALSE is final.
        if (cachedAnonymous == null || cachedAnonymous.booleanValue()) {
            TokenResponse token = this.tokenResponse;
            // With no token response, signInProvider keeps a value that is not "custom", so only
            // the entry count decides.
            if (token != null) {
                signInProvider = TokenParser.parse(token.getIdToken()).getSignInProvider();
            }
            boolean isAnonymous = true;
            // Example: a single entry with sign-in provider "anonymous" gives true, a single entry
            // with "custom" gives false, and two entries give false whatever the token says.
            if (this.userInfos.size() > 1 || (signInProvider != null && signInProvider.equals("custom"))) {
                isAnonymous = false;
            }
            this.anonymous = Boolean.valueOf(isAnonymous);
        }
        return this.anonymous.booleanValue();
    }

    @Override
    public final FirebaseApp getApp() {
        // Looks the app up by its stored name on every call instead of holding a reference to it.
        return FirebaseApp.getInstance(this.appName);
    }

    @Override
    public final FirebaseUser setNotAnonymous() {
        // Marking a user as not anonymous is final, because isAnonymous() never recomputes a cached false.
        markNotAnonymous();
        return this;
    }

    @Override
    public final synchronized FirebaseUser setProviderData(List list) {
        Preconditions.checkNotNull(list);
        this.userInfos = new ArrayList(list.size());
        this.providerIds = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            UserInfo userInfo = (UserInfo) list.get(i);
            if (userInfo.getProviderId().equals("firebase")) {
                this.primaryProvider = (ProviderUserInfo) userInfo;
            } else {
                this.providerIds.add(userInfo.getProviderId());
            }
            this.userInfos.add((ProviderUserInfo) userInfo);
        }
        // primaryProvider is not cleared before the loop. If a later call's list has no "firebase"
        // entry, a primary chosen earlier stays in place and element 0 is not used.
        if (this.primaryProvider == null) {
            this.primaryProvider = (ProviderUserInfo) this.userInfos.get(0);
        }
        return this;
    }

    @Override
    public final TokenResponse getTokenResponse() {
        return this.tokenResponse;
    }

    @Override
    public final String getIdToken() {
        return this.tokenResponse.getIdToken();
    }

    @Override
    public final String getAccessToken() {
        return this.tokenResponse.getAccessToken();
    }

    @Override
    public final List getProviderIds() {
        return this.providerIds;
    }

    @Override
    public final void setTokenResponse(TokenResponse newTokenResponse) {
        // Rejects null, so once a token response is set it can't be cleared through this method.
        this.tokenResponse = (TokenResponse) Preconditions.checkNotNull(newTokenResponse);
    }

    @Override
    public final void setMfaEnrollments(List list) {
        ExtraInfo extraInfo;
        // A null or empty list clears extraInfo, and getMfaEnrollments then returns an empty list.
        if (list == null || list.isEmpty()) {
            extraInfo = null;
        } else {
            List phoneFactors = new ArrayList();
            List totpFactors = new ArrayList();
            // Only PhoneMultiFactorInfo and TotpMultiFactorInfo entries are kept; any other kind of
            // entry is dropped without notice.
            for (MultiFactorInfo entry : (List<MultiFactorInfo>) list) {
                if (entry instanceof PhoneMultiFactorInfo) {
                    phoneFactors.add((PhoneMultiFactorInfo) entry);
                } else if (entry instanceof TotpMultiFactorInfo) {
                    totpFactors.add((TotpMultiFactorInfo) entry);
                }
            }
            extraInfo = new ExtraInfo(phoneFactors, totpFactors);
        }
        this.extraInfo = extraInfo;
    }

    public final FirebaseUserMetadata getMetadata() {
        return this.metadata;
    }

    public final MultiFactorSession getMultiFactorSession() {
        return this.multiFactorSession;
    }

    /**
     * Returns this so that calls can be chained.
     */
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
            return extraInfo.getEnrolledFactors();
        }
        // Returns a new empty list when there is no multi-factor data, never null.
        return new ArrayList();
    }

    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setMultiFactorSession(MultiFactorSession multiFactorSession) {
        this.multiFactorSession = multiFactorSession;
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
        // Field ids 1 to 12 must match the cases in DefaultFirebaseUserCreator.createFromParcel.
        // With the false argument, a null object field is left out of the parcel, so the reader
        // keeps its default for it.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.tokenResponse, i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.primaryProvider, i, false);
        SafeParcelWriter.writeString(parcel, 3, this.appName, false);
        SafeParcelWriter.writeString(parcel, 4, this.typeName, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        SafeParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
        SafeParcelWriter.writeString(parcel, 7, this.version, false);
        // Writing calls isAnonymous(), which may compute and cache the anonymous flag, so a parcelled user
        // always carries a non-null anonymous value.
        SafeParcelWriter.writeBooleanObject(parcel, 8, isAnonymous(), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.metadata, i, false);
        // A primitive, so it is always written.
        SafeParcelWriter.writeBoolean(parcel, 10, this.newUser);
        SafeParcelWriter.writeParcelable(parcel, 11, this.multiFactorSession, i, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.extraInfo, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
