// Stand-in for the reCAPTCHA library, which no registry here serves: only the members this app calls.
package com.google.android.recaptcha;

/** A named action that a reCAPTCHA token is asked for. */
public final class RecaptchaAction {
    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String action) {
        return new RecaptchaAction(action);
    }

    public String getAction() {
        return action;
    }
}
