package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import i4.b_2;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset bounds the field loop, and the check after the loop verifies that the
        // parcel was consumed exactly up to it.
        int end = b_2.v(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        boolean z = false;
        String str7 = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            switch (b_2.j(header)) {
                case 1:
                    str = b_2.d(parcel, header);
                    break;
                case 2:
                    str2 = b_2.d(parcel, header);
                    break;
                case 3:
                    str3 = b_2.d(parcel, header);
                    break;
                case 4:
                    str4 = b_2.d(parcel, header);
                    break;
                case 5:
                    str5 = b_2.d(parcel, header);
                    break;
                case 6:
                    str6 = b_2.d(parcel, header);
                    break;
                case 7:
                    z = b_2.k(parcel, header);
                    break;
                case 8:
                    str7 = b_2.d(parcel, header);
                    break;
                // Unknown field ids are skipped rather than rejected, so parcels with extra fields
                // still read.
                default:
                    b_2.u(parcel, header);
                    break;
            }
        }
        b_2.i(parcel, end);
        // Fields 3, 4 and 5 are passed in the order 1, 2, 5, 4, 3, so the constructor's parameter
        // order differs from the field-id order; keep this mapping when adding fields.
        return new ProviderUserInfo(str, str2, str5, str4, str3, str6, z, str7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ProviderUserInfo[i];
    }
}
