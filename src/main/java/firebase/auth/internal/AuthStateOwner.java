package firebase.auth.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.BackgroundDetector;

/**
 * Owns the signed-in state's refreshing: whether the app is in the foreground, how much work is
 * pending, and the handler that runs a refresh. It follows the app's foreground state through
 * AppForegroundListener, registered with BackgroundDetector.
 */
final class AuthStateOwner {
    /**
     * The fields are volatile so that writes from the foreground listener are seen by threads that
     * read them.
     */
    private volatile boolean foreground;
    private volatile int pendingCount;
    private final RefreshHandler handler;

    AuthStateOwner(Context context, Runnable refreshTask) {
        this.handler = new RefreshHandler(refreshTask);
        // The detector is initialized before getInstance is used. The cast requires the
        // application context to be an Application.
        BackgroundDetector.initialize((Application) context.getApplicationContext());
        BackgroundDetector.getInstance().addListener(new AppForegroundListener(this));
    }

    static void setForegroundFlag(AuthStateOwner owner, boolean foreground) {
        owner.foreground = foreground;
    }

    static boolean isPending(AuthStateOwner owner) {
        // Any count above zero is pending; zero or a negative count is not.
        return owner.pendingCount > 0;
    }

    static RefreshHandler getHandler(AuthStateOwner owner) {
        return owner.handler;
    }

    void setPendingCount(int count) {
        this.pendingCount = count;
    }

    void refresh() {
        handler.refresh();
    }

    /** Runs the refresh task on the main thread. */
    static final class RefreshHandler {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable refreshTask;

        RefreshHandler(Runnable refreshTask) {
            this.refreshTask = refreshTask;
        }

        void refresh() {
            // post returns at once. The task runs later on the main thread, after work already
            // queued there.
            handler.post(refreshTask);
        }
    }
}
