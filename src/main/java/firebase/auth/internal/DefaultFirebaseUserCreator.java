/*
 * Rebuilds a DefaultFirebaseUser from a Parcel written by its writeToParcel. It reads the object
 * header to find where the object's data ends, then reads one field header at a time and chooses a
 * reader by field id. At the end it passes every value to the package-private constructor. A field
 * absent from the parcel keeps its default: null for objects and false for newUser.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.firebase.auth.MultiFactorSession;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class DefaultFirebaseUserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends; the loop below reads up to there and
        // no further.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        TokenResponse tokenResponse = null;
        ProviderUserInfo providerUserInfo = null;
        String appName = null;
        String typeName = null;
        ArrayList userInfos = null;
        ArrayList providerIds = null;
        String version = null;
        Boolean anonymous = null;
        UserMetadata userMetadata = null;
        MultiFactorSession multiFactorSession = null;
        ExtraInfo extraInfo = null;
        boolean newUser = false;
        // Each header holds a field id and a size, so fields can be read in any order.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    tokenResponse = (TokenResponse) SafeParcelReader.createParcelable(parcel, header, TokenResponse.CREATOR);
                    break;
                case 2:
                    providerUserInfo = (ProviderUserInfo) SafeParcelReader.createParcelable(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    typeName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    userInfos = SafeParcelReader.createTypedList(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 6:
                    providerIds = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    version = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    // The anonymous flag may be absent and stay null, in which case isAnonymous() works it
                    // out again later.
                    anonymous = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 9:
                    userMetadata = (UserMetadata) SafeParcelReader.createParcelable(parcel, header, UserMetadata.CREATOR);
                    break;
                case 10:
                    newUser = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    multiFactorSession = (MultiFactorSession) SafeParcelReader.createParcelable(parcel, header, MultiFactorSession.CREATOR);
                    break;
                case 12:
                    extraInfo = (ExtraInfo) SafeParcelReader.createParcelable(parcel, header, ExtraInfo.CREATOR);
                    break;
                // An unknown id is skipped by its size, so a parcel with extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 12 in order, matching the constructor's parameter order.
        // primaryProvider comes straight from field 2 and is not chosen again from userInfos.
        return new DefaultFirebaseUser(tokenResponse, providerUserInfo, appName, typeName, userInfos, providerIds, version, anonymous, userMetadata, newUser, multiFactorSession, extraInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        // Gives a typed array so that Parcel can build arrays of users.
        return new DefaultFirebaseUser[i];
    }
}
