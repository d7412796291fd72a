package firebase.auth.internal;

/** Which reCAPTCHA rules a RecaptchaClient follows. */
interface RecaptchaPolicy {
}
