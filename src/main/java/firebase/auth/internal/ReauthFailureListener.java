/*
 * Handles a failed task: it passes the exception to the wrapped TaskCompletionSource and then runs
 * AuthTaskUtils.onOperationComplete with the stored context.
 */
package firebase.auth.internal;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ReauthFailureListener implements OnFailureListener {
    final TaskCompletionSource completionSource;
    final Context context;

    ReauthFailureListener(AuthTaskUtils utils, TaskCompletionSource tcs, Context ctx) {
        this.completionSource = tcs;
        this.context = ctx;
    }

    @Override
    public final void onFailure(Exception e) {
        // The task is failed before the completion hook runs.
        this.completionSource.setException(e);
        AuthTaskUtils.onOperationComplete(this.context);
    }
}
