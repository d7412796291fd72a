/*
 * Times the splash screen's hand-off: nothing has started at 1.9 seconds, and by 2 seconds it
 * opens the next screen. That is onboarding on a first start, after which the splash is finishing,
 * or HomeActivity once prefs.xml holds RanBefore as false.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.activities.SplashActivity;
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartOpensOnboardingAfterTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The two idle steps bracket the delay: at 1900 ms it is still too early, and the extra
        // 100 ms reaches 2000 ms, where the start is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(TestSupport.nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(OnBoardingMainActivity.class.getName(), TestSupport.nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAfterOnboardingOpensHome() {
        // With RanBefore stored as false the splash skips onboarding, whereas the first test
        // leaves the key unset.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .edit().putBoolean("RanBefore", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(splash));
    }
}
