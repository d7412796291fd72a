/*
 * Holds a user's last sign-in and creation times and carries them across a Parcel in the
 * SafeParcel layout, last sign-in under field id 1 and creation under id 2. CREATOR reads the
 * fields back by id, so writer and reader must keep the same numbering.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.FirebaseUserMetadata;

/** When a user last signed in and was created, in milliseconds. */
public final class UserMetadata implements FirebaseUserMetadata, Parcelable {
    public static final Parcelable.Creator<UserMetadata> CREATOR = new Parcelable.Creator<UserMetadata>() {
        @Override
        public UserMetadata createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // A field missing from the parcel leaves its time at 0.
            long lastSignIn = 0;
            long creation = 0;
            // Fields may come in any order, since each header names its id; ids other than 1 and 2
            // are skipped.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        lastSignIn = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 2:
                        creation = SafeParcelReader.readLong(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new UserMetadata(lastSignIn, creation);
        }

        @Override
        public UserMetadata[] newArray(int size) {
            return new UserMetadata[size];
        }
    };
    private final long lastSignInTimestamp;
    private final long creationTimestamp;

    public UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Longs are always written, even when 0, so a round trip keeps both values.
        SafeParcelWriter.writeLong(parcel, 1, lastSignInTimestamp);
        SafeParcelWriter.writeLong(parcel, 2, creationTimestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
