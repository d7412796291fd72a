package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.i1_2;
import com.google.firebase.auth.o0_2;

import java.util.ArrayList;
import java.util.List;

/** A user's enrolled second factors, of the two kinds DefaultFirebaseUser keeps. */
public final class ExtraInfo implements Parcelable {
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            List<o0_2> first = null;
            List<i1_2> second = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        first = SafeParcelReader.createTypedList(parcel, header, o0_2.CREATOR);
                        break;
                    case 2:
                        second = SafeParcelReader.createTypedList(parcel, header, i1_2.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ExtraInfo(first, second);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };
    private final List<o0_2> firstKind;
    private final List<i1_2> secondKind;

    public ExtraInfo(List<o0_2> firstKind, List<i1_2> secondKind) {
        this.firstKind = firstKind == null ? new ArrayList<>() : firstKind;
        this.secondKind = secondKind == null ? new ArrayList<>() : secondKind;
    }

    /** Every enrolled factor, the first kind before the second. */
    public List P() {
        List all = new ArrayList(firstKind);
        all.addAll(secondKind);
        return all;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, firstKind, false);
        SafeParcelWriter.writeTypedList(parcel, 2, secondKind, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
