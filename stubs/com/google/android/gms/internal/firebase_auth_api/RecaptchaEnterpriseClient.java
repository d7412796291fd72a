// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

/**
 * A reCAPTCHA client for one site key. The reCAPTCHA service is not rebuilt: a token names the
 * site key, the action and a running count.
 */
public final class RecaptchaEnterpriseClient {
    private final String siteKey;
    private int issued;

    public RecaptchaEnterpriseClient(String siteKey) {
        this.siteKey = siteKey;
    }

    /** Ready once it has a site key. */
    public boolean isReady() {
        return siteKey != null && !siteKey.isEmpty();
    }

    /** A token for the action. */
    public synchronized Task<String> getToken(RecaptchaAction action) {
        if (!isReady()) {
            return Tasks.forException(new IllegalStateException("no site key"));
        }
        return Tasks.forResult(siteKey + "." + action.getAction() + "." + (++issued));
    }
}
