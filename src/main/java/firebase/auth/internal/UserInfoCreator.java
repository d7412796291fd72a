/*
 * Rebuilds a ProviderUserInfo from a Parcel. It reads field headers until the end position from
 * the object header, choosing a reader by field id, and skips unknown ids. A field absent from the
 * parcel stays null, or false for emailVerified. photoUrl is read as a String.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns where this object's data ends; the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String uid = null;
        String providerId = null;
        String displayName = null;
        String photoUrl = null;
        String email = null;
        String phoneNumber = null;
        boolean emailVerified = false;
        String rawUserInfo = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    uid = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    displayName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    photoUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    emailVerified = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    rawUserInfo = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order differs from field id order: email (id 5) goes third and displayName (id
        // 3) goes fifth. Changing the constructor or the ids needs this line changed to match.
        return new ProviderUserInfo(uid, providerId, email, photoUrl, displayName, phoneNumber, emailVerified, rawUserInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        // Gives a typed array so that Parcel can build arrays.
        return new ProviderUserInfo[i];
    }
}
