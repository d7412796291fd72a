package firebase.auth.internal;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;

/**
 * Completes the wrapped task with the token result. The utils argument is not kept.
 */
final class TokenResultSuccessListener implements OnSuccessListener {
    final TaskCompletionSource completionSource;
    final Context context;

    TokenResultSuccessListener(AuthTaskUtils utils, TaskCompletionSource tcs, Context ctx) {
        this.completionSource = tcs;
        this.context = ctx;
    }

    @Override
    public final void onSuccess(Object o) {
        // Casts to AuthResult, then completes the task and runs the completion hook in that order.
        this.completionSource.setResult((AuthResult) o);
        AuthTaskUtils.onOperationComplete(this.context);
    }
}
