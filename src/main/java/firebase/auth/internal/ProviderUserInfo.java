/*
 * Keeps one sign-in provider's profile for a user and writes it to a Parcel in the SafeParcel
 * layout. The getters hand back the stored values, with the photo address parsed into a Uri on
 * each call; emailVerified and rawUserInfo have no getter in this class and travel only in the
 * parcel.
 */
package firebase.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.UserInfo;

/** One provider's entry of a user. Its parcel fields are the ones UserInfoCreator reads. */
public final class ProviderUserInfo implements UserInfo, Parcelable {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new UserInfoCreator();
    private final String uid;
    private final String providerId;
    private final String email;
    private final String photoUrl;
    private final String displayName;
    private final String phoneNumber;
    private final boolean emailVerified;
    private final String rawUserInfo;

    public ProviderUserInfo(String uid, String providerId, String email, String photoUrl, String displayName, String phoneNumber, boolean emailVerified, String rawUserInfo) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.emailVerified = emailVerified;
        this.rawUserInfo = rawUserInfo;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        // A null address stays null instead of going to Uri.parse.
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field ids, not argument order, tie writer and reader: displayName is 3, photoUrl 4 and
        // email 5, unlike the constructor's order, so any change here must be matched in the
        // reader.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null string is left out of the parcel instead of being written
        // as null.
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.writeString(parcel, 2, providerId, false);
        SafeParcelWriter.writeString(parcel, 3, displayName, false);
        SafeParcelWriter.writeString(parcel, 4, photoUrl, false);
        SafeParcelWriter.writeString(parcel, 5, email, false);
        SafeParcelWriter.writeString(parcel, 6, phoneNumber, false);
        SafeParcelWriter.writeBoolean(parcel, 7, emailVerified);
        SafeParcelWriter.writeString(parcel, 8, rawUserInfo, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
