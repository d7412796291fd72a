package firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.RecaptchaEnterpriseClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Turns the reCAPTCHA config fetched through FirebaseAuth into a reCAPTCHA client, and keeps that
 * client's task under its key so later calls reuse it. A failed fetch is not kept.
 */
final class FetchContinuation implements Continuation<String, Task<RecaptchaEnterpriseClient>> {
    private final RecaptchaClient client;
    private final String key;

    FetchContinuation(RecaptchaClient client, String key) {
        this.client = client;
        this.key = key;
    }

    @Override
    public Task<RecaptchaEnterpriseClient> then(Task<String> config) {
        // A failed fetch passes its exception on and stores nothing under the key.
        if (!config.isSuccessful()) {
            return Tasks.forException(config.getException());
        }
        RecaptchaEnterpriseClient enterpriseClient = new RecaptchaEnterpriseClient(config.getResult());
        // The client is set on RecaptchaClient before the completed task is stored under the key,
        // so later callers with this key reuse that task.
        RecaptchaClient.setEnterpriseClient(client, enterpriseClient);
        Task<RecaptchaEnterpriseClient> task = Tasks.forResult(enterpriseClient);
        client.pendingTasks.put(key, task);
        return task;
    }
}
