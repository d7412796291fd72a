package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.f2_2;
import com.google.firebase.auth.p1_2;

import i4.b_2;

import java.util.ArrayList;

public final class DefaultFirebaseUserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.v(parcel);
        f2_2 tokenResponse = null;
        ProviderUserInfo providerUserInfo = null;
        String appName = null;
        String typeName = null;
        ArrayList userInfos = null;
        ArrayList providerIds = null;
        String version = null;
        Boolean anonymous = null;
        UserMetadata userMetadata = null;
        p1_2 multiFactor = null;
        ExtraInfo extraInfo = null;
        boolean newUser = false;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            switch (b_2.j(header)) {
                case 1:
                    tokenResponse = (f2_2) b_2.c(parcel, header, f2_2.CREATOR);
                    break;
                case 2:
                    providerUserInfo = (ProviderUserInfo) b_2.c(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = b_2.d(parcel, header);
                    break;
                case 4:
                    typeName = b_2.d(parcel, header);
                    break;
                case 5:
                    userInfos = b_2.h(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 6:
                    providerIds = b_2.f(parcel, header);
                    break;
                case 7:
                    version = b_2.d(parcel, header);
                    break;
                case 8:
                    // The anonymous flag may be absent and stay null, in which case X() works it
                    // out again later.
                    anonymous = b_2.l(parcel, header);
                    break;
                case 9:
                    userMetadata = (UserMetadata) b_2.c(parcel, header, UserMetadata.CREATOR);
                    break;
                case 10:
                    newUser = b_2.k(parcel, header);
                    break;
                case 11:
                    multiFactor = (p1_2) b_2.c(parcel, header, p1_2.CREATOR);
                    break;
                case 12:
                    extraInfo = (ExtraInfo) b_2.c(parcel, header, ExtraInfo.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so parcels with fields this reader does not know
                    // still load.
                    b_2.u(parcel, header);
                    break;
            }
        }
        b_2.i(parcel, end);
        // The field ids here must match the ids used in writeToParcel. A field missing from the
        // parcel stays null, or false for the new-user flag.
        return new DefaultFirebaseUser(tokenResponse, providerUserInfo, appName, typeName, userInfos, providerIds, version, anonymous, userMetadata, newUser, multiFactor, extraInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DefaultFirebaseUser[i];
    }
}
