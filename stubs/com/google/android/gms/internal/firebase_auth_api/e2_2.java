// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

/**
 * A reCAPTCHA client for one site key. The reCAPTCHA service is not rebuilt: a token names the
 * site key, the action and a running count.
 */
public final class e2_2 {
    private final String siteKey;
    private int issued;

    public e2_2(String siteKey) {
        this.siteKey = siteKey;
    }

    /** Ready once it has a site key. */
    public boolean b() {
        return siteKey != null && !siteKey.isEmpty();
    }

    /** A token for the action. */
    public synchronized Task<String> a(RecaptchaAction action) {
        if (!b()) {
            return Tasks.forException(new IllegalStateException("no site key"));
        }
        return Tasks.forResult(siteKey + "." + action.getAction() + "." + (++issued));
    }
}
