/*
 * Holds a user's phone and TOTP second factors and carries them across a Parcel in the SafeParcel
 * layout. writeToParcel puts the phone list under field id 1 and the TOTP list under id 2, and
 * CREATOR reads them back by those ids, so the two must change together. The constructor turns a
 * null list into an empty one, which both a missing parcel field and getEnrolledFactors rely on.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

/** A user's enrolled second factors, of the two kinds DefaultFirebaseUser keeps. */
public final class ExtraInfo implements Parcelable {
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            List<PhoneMultiFactorInfo> phoneFactors = null;
            List<TotpMultiFactorInfo> totpFactors = null;
            // Reads fields until the object's end offset; their order does not matter, since each
            // header names its field id.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        phoneFactors = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
                        break;
                    case 2:
                        totpFactors = SafeParcelReader.createTypedList(parcel, header, TotpMultiFactorInfo.CREATOR);
                        break;
                    default:
                        // Unknown ids are skipped, so a parcel with extra fields still reads.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ExtraInfo(phoneFactors, totpFactors);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };
    private final List<PhoneMultiFactorInfo> phoneFactors;
    private final List<TotpMultiFactorInfo> totpFactors;

    public ExtraInfo(List<PhoneMultiFactorInfo> phoneFactors, List<TotpMultiFactorInfo> totpFactors) {
        // A null list becomes an empty one, so neither field is ever null.
        this.phoneFactors = phoneFactors == null ? new ArrayList<>() : phoneFactors;
        this.totpFactors = totpFactors == null ? new ArrayList<>() : totpFactors;
    }

    /** Every enrolled factor, the phone factors before the TOTP ones. */
    public List getEnrolledFactors() {
        // Builds a new list on each call; e.g. one phone and two TOTP factors give three entries,
        // the phone one first. Changing the result does not touch this object's lists.
        List all = new ArrayList(phoneFactors);
        all.addAll(totpFactors);
        return all;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, phoneFactors, false);
        SafeParcelWriter.writeTypedList(parcel, 2, totpFactors, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
