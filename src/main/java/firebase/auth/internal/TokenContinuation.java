/*
 * Second step of a reCAPTCHA chain: once the client task settles, it asks that client for a token
 * for the stored action.
 */
package firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.RecaptchaEnterpriseClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

/** Asks a fetched reCAPTCHA client for a token for one action. */
final class TokenContinuation implements Continuation<RecaptchaEnterpriseClient, Task<String>> {
    private final RecaptchaClient client;
    private final RecaptchaAction action;

    TokenContinuation(RecaptchaClient client, RecaptchaAction action) {
        this.client = client;
        this.action = action;
    }

    @Override
    public Task<String> then(Task<RecaptchaEnterpriseClient> clientTask) {
        // A failed fetch is passed on as a failed task carrying its own exception, since getResult
        // would throw here.
        if (!clientTask.isSuccessful()) {
            return Tasks.forException(clientTask.getException());
        }
        return clientTask.getResult().getToken(action);
    }
}
