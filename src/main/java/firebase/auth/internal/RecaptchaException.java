/*
 * A checked exception with no members; RecaptchaClient turns it into a failed Task.
 */
package firebase.auth.internal;

final class RecaptchaException extends Exception {
}
