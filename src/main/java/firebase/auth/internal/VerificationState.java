/*
 * Holds a phone verification id and SMS code, with complete and fromCache flags that start false;
 * this code only reads them.
 */
package firebase.auth.internal;

import com.google.firebase.auth.PhoneVerificationState;

public final class VerificationState extends PhoneVerificationState {
    private String verificationId;
    private String smsCode;
    private boolean complete = false;
    private boolean fromCache = false;

    public final String getVerificationId() {
        return this.verificationId;
    }

    public final String getSmsCode() {
        return this.smsCode;
    }

    public final boolean isFromCache() {
        return this.fromCache;
    }

    public final boolean isSet() {
        // True only when both the verification id and the SMS code are non-null; an empty string
        // still counts as set.
        if (this.verificationId == null || this.smsCode == null) {
            return false;
        }
        return true;
    }

    public final boolean isComplete() {
        return this.complete;
    }
}
