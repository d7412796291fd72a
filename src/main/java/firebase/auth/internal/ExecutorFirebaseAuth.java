/*
 * A concrete FirebaseAuth that adds no behavior of its own: its constructor passes the app, two
 * providers and the executors to the FirebaseAuth constructor.
 */
package firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorFirebaseAuth extends FirebaseAuth {
    /**
     * The annotations tag each executor's role for dependency injection. Executors are forwarded
     * in the same order, so swapping two of the same type still compiles but sends work to the
     * wrong executor.
     */
    public ExecutorFirebaseAuth(FirebaseApp firebaseApp, Provider firstProvider, Provider secondProvider, @Background Executor executor, @Blocking Executor executor2, @Lightweight Executor executor3, @Lightweight ScheduledExecutorService scheduledExecutorService, @UiThread Executor executor4) {
        super(firebaseApp, firstProvider, secondProvider, executor, executor2, executor3, scheduledExecutorService, executor4);
    }
}
