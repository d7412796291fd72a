package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset bounds the field loop, and the check after the loop verifies that the
        // parcel was consumed exactly up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        boolean z = false;
        String str7 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    str5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    str6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    z = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    str7 = SafeParcelReader.createString(parcel, header);
                    break;
                // Unknown field ids are skipped rather than rejected, so parcels with extra fields
                // still read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields 3, 4 and 5 are passed in the order 1, 2, 5, 4, 3, so the constructor's parameter
        // order differs from the field-id order; keep this mapping when adding fields.
        return new ProviderUserInfo(str, str2, str5, str4, str3, str6, z, str7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ProviderUserInfo[i];
    }
}
