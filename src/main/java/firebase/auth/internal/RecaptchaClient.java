/*
 * Hands out reCAPTCHA tokens per key, reusing a stored Task for that key unless a refresh is
 * forced. getRecaptchaToken takes the stored task, or gets one from fetchRecaptchaToken, then
 * chains TokenContinuation with the requested action. fetchRecaptchaToken asks FirebaseAuth for
 * the "RECAPTCHA_ENTERPRISE" config and chains FetchContinuation for the key. isEnabled reports
 * whether an enterprise client has been set through setEnterpriseClient and is ready.
 */
package firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.RecaptchaEnterpriseClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.common.base.Strings;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class RecaptchaClient {
    private RecaptchaEnterpriseClient enterpriseClient;
    /**
     * Tasks keyed by normalized key, so a null key and an empty key look up the same "*" entry.
     */
    final Map pendingTasks;
    final FirebaseApp app;
    final FirebaseAuth auth;
    final RecaptchaPolicy policy;

    public RecaptchaClient(FirebaseApp app, FirebaseAuth auth) {
        DefaultRecaptchaPolicy defaultRecaptchaPolicy = new DefaultRecaptchaPolicy();
        this.pendingTasks = new HashMap();
        this.app = app;
        this.auth = auth;
        this.policy = defaultRecaptchaPolicy;
    }

    static void setEnterpriseClient(RecaptchaClient client, RecaptchaEnterpriseClient enterpriseClient) {
        client.enterpriseClient = enterpriseClient;
    }

    public static void checkSupported() throws RecaptchaException {
    }

    private final Task getPendingTask(String key) {
        return (Task) this.pendingTasks.get(key);
    }

    // Empty keys share the "*" entry.
    private static String normalizeKey(String key) {
        return Strings.isNullOrEmpty(key) ? "*" : key;
    }

    public final Task getRecaptchaToken(String key, Boolean forceRefresh, RecaptchaAction recaptchaAction) {
        try {
            checkSupported();
            key = normalizeKey(key);
            Task pendingTask = getPendingTask(key);
            // forceRefresh must not be null, because it is unboxed here.
            if (forceRefresh.booleanValue() || pendingTask == null) {
                // When forceRefresh is false, fetchRecaptchaToken checks the map again before
                // fetching.
                pendingTask = fetchRecaptchaToken(key, forceRefresh);
            }
            return pendingTask.continueWithTask(new TokenContinuation(this, recaptchaAction));
        } catch (RecaptchaException e) {
            return Tasks.forException(e);
        }
    }

    public final Task fetchRecaptchaToken(String key, Boolean forceRefresh) {
        try {
            checkSupported();
            key = normalizeKey(key);
            if (!forceRefresh.booleanValue()) {
                Task pendingTask = getPendingTask(key);
                if (pendingTask != null) {
                    return pendingTask;
                }
            }
            // A new config request is made each time this line is reached; the key is passed on to
            // FetchContinuation.
            return this.auth.getRecaptchaConfig("RECAPTCHA_ENTERPRISE").continueWithTask(new FetchContinuation(this, key));
        } catch (RecaptchaException e) {
            return Tasks.forException(e);
        }
    }

    public final boolean isEnabled() {
        RecaptchaEnterpriseClient client = this.enterpriseClient;
        // False until setEnterpriseClient has given a client, and also while that client is not
        // ready.
        if (client == null || !client.isReady()) {
            return false;
        }
        return true;
    }
}
