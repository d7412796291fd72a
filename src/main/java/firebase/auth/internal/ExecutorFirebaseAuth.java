package firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;

import g6.f_2;
import i6.a_2;
import i6.c_2;
import i6.d_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Only forwards its app, the two providers and the qualified executors to FirebaseAuth, unchanged
 * and in order.
 */
public final class ExecutorFirebaseAuth extends FirebaseAuth {
    public ExecutorFirebaseAuth(f_2 firebaseApp, a8.b_2 firstProvider, a8.b_2 secondProvider, @a_2 Executor executor, @i6.b_2 Executor executor2, @c_2 Executor executor3, @c_2 ScheduledExecutorService scheduledExecutorService, @d_2 Executor executor4) {
        super(firebaseApp, firstProvider, secondProvider, executor, executor2, executor3, scheduledExecutorService, executor4);
    }
}
