// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The auth entry point of an app. The sign-in service behind it is not rebuilt: its reCAPTCHA
 * config answer is the app's API key as the site key.
 */
public class FirebaseAuth {
    private final FirebaseApp app;

    public FirebaseAuth(FirebaseApp app, Provider appCheckProvider, Provider heartBeatProvider, Executor backgroundExecutor, Executor blockingExecutor, Executor lightweightExecutor, ScheduledExecutorService scheduledExecutor, Executor uiExecutor) {
        this.app = app;
    }

    /** The reCAPTCHA config for a provider, here its site key. */
    public Task<String> getRecaptchaConfig(String provider) {
        return Tasks.forResult(app.getOptions().getApiKey());
    }
}
