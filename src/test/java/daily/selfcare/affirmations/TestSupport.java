package daily.selfcare.affirmations;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stub server the app is pointed at, and waiting on the main looper. */
final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server once and points both server settings at it. */
    static synchronized void pointAppAtStubServer() throws IOException {
        if (server == null) {
            server = new StubServer(StubServer.DATA, 0);
        }
        System.setProperty("quotes.server", server.url());
        System.setProperty("app.server", server.url());
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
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
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
