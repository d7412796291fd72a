package firebase.auth.internal;

/** The policy RecaptchaClient uses when none is given. */
final class DefaultRecaptchaPolicy implements RecaptchaPolicy {
}
