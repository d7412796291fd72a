package daily.selfcare.affirmations;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.ProcessUtils;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stub server the app is pointed at, and waiting on the main looper. */
public final class TestSupport {
    /**
     * One server for the whole test JVM, shared by every test class. The method is synchronized so
     * it is created once.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server once and points both server settings at it. */
    public static synchronized void pointAppAtStubServer() throws IOException {
        if (server == null) {
            // Tests take the address from url() and never assume a port.
            server = new StubServer(StubServer.DATA, 0);
        }
        // Both properties are set on every call, because a test may overwrite quotes.server.
        System.setProperty("quotes.server", server.url());
        System.setProperty("app.server", server.url());
    }

    /** A fresh WorkManager with an in-memory database, as the platform would start it. */
    public static void startWorkManager() {
        // Runnable::run executors run work synchronously on the caller, so enqueued work is
        // recorded before the tests query it.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
                .setDefaultProcessName(ProcessUtils.getProcessName(RuntimeEnvironment.getApplication())).build();
        // Replacing the singleton gives each test an empty work database. The tagged-work counts
        // of 1 and 2 depend on this.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The preferences file named after the package, which holds the purchase flags. */
    public static SharedPreferences appPrefs() {
        return prefs(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app treats as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Lays the list out at a phone's size and binds the cards at and around the given position. */
    public static void layoutAt(RecyclerView list, int position) {
        // Scroll, measure and layout at 320×470 make the RecyclerView bind holders around the
        // position. Without the layout pass no holder exists.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls instead of idling once, because network replies arrive from other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once ten seconds pass without the condition.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The class name of the activity the given one started last. */
    public static String nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the next started
        // activity or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
