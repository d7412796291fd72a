/*
 * Boots the app through its launcher intent, follows the splash to the next activity and runs that
 * activity for about two seconds of real time. It then prints the activity class, any WebView URL
 * loaded during creation, and the text of each visible TextView. launch and controller resolve the
 * activity class from the intent's component name, and findWebView and print walk the view tree
 * depth first.
 */
package daily.selfcare.affirmations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The README's start command (not part of the test suite): Robolectric creates App, launches the
 * manifest's launcher activity with the stub server running, lets the splash pass and prints the
 * screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.pointAppAtStubServer();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds of looper time lets the splash's delayed start fire, so
        // getNextStartedActivity then holds the intent for the following screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only create runs at first, so the WebView's last loaded URL is captured as onCreate left
        // it, before start and resume run.
        ActivityController<? extends Activity> controller = controller(shadowOf(splash).getNextStartedActivity()).create();
        Activity reached = controller.get();
        WebView webView = findWebView(reached.getWindow().getDecorView());
        String page = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        controller.start().resume().visible();
        // This real-time loop also sleeps, not just idles, which gives background threads such as
        // network calls time to post their results to the main looper.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("Activity reached: " + reached.getClass().getName());
        if (page != null) {
            System.out.println("  WebView loaded: " + page);
        }
        print(reached.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return controller(intent).setup().get();
    }

    private static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded by reflection, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent);
    }

    /**
     * The search is depth first, so the first WebView in child order wins, and null means the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing. TextViews with empty text are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
