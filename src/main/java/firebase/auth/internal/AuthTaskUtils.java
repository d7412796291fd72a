package firebase.auth.internal;

import android.content.Context;

/**
 * Bookkeeping shared by the auth task listeners: an operation in progress is kept in preferences
 * so that it survives the process, and is cleared when the operation completes.
 */
final class AuthTaskUtils {
    static final String PENDING_OPERATION = "firebase.auth.internal.PendingOperation";

    static void onOperationComplete(Context context) {
        // This clears the whole pending-operation file, not one key; apply writes it in the
        // background.
        context.getSharedPreferences(PENDING_OPERATION, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
