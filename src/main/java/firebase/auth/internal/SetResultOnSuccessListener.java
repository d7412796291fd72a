package firebase.auth.internal;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;

/**
 * Completes the wrapped task with the success value, then runs the shared completion hook.
 */
final class SetResultOnSuccessListener implements OnSuccessListener {
    final TaskCompletionSource completionSource;
    final Context context;

    SetResultOnSuccessListener(AuthTaskUtils utils, TaskCompletionSource tcs, Context ctx) {
        this.completionSource = tcs;
        this.context = ctx;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result must be an AuthResult; any other type fails the cast before the completion hook
        // runs.
        this.completionSource.setResult((AuthResult) o);
        AuthTaskUtils.onOperationComplete(this.context);
    }
}
