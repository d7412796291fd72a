/*
 * Checks the repeating quote-notification work that HomeActivity schedules under the tag
 * notifyMorning, and what the Notify worker posts. Each test starts a fresh WorkManager from
 * TestSupport. Most then launch HomeActivity to enqueue the work and read the stored WorkSpec to
 * compare its repeat interval in minutes. runNotify instead runs Notify once and waits for it to
 * succeed, after which the posted notifications are inspected through the shadow
 * NotificationManager.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.utils.Notify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import data.QuoteStore;

@RunWith(RobolectricTestRunner.class)
public class QuoteNotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
        QuoteStore.getQuoteTexts().clear();
    }

    private List<WorkInfo> tagged() throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag("notifyMorning").get();
    }

    /**
     * The interval comes from WorkManager's own database row for the request, stored in
     * milliseconds. It is converted down, so 5,040,000 ms reads as 84 minutes.
     */
    private long intervalMinutes(WorkInfo work) {
        long millis = WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.getId().toString()).intervalDuration;
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    private void runNotify() {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(Notify.class);
        WorkManager.getInstance(context).enqueue(request);
        // BooleanSupplier cannot throw checked exceptions, so a failure of the future's get is
        // rethrown as an AssertionError that fails the test.
        TestSupport.waitFor(() -> {
            try {
                return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void homeEnqueuesTheQuoteWorkOnceAndTheNextStartRenewsIt() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<WorkInfo> first = tagged();
        assertEquals(1, first.size());
        assertEquals(WorkInfo.State.ENQUEUED, first.get(0).getState());
        assertEquals(84, intervalMinutes(first.get(0)));
        // getBoolean falls back to true here, so reading false proves the first start stored
        // notifyMorning as false.
        assertFalse(TestSupport.prefs("prefs.xml").getBoolean("notifyMorning", true));

        // This asks for three notifications a day between 12:30 and 21:00. The expectation below
        // counts 8 whole hours, 480 minutes, divided by 3, giving 160 minutes.
        TestSupport.prefs("prefs.xml").edit().putString("NotificationNumber", "3")
                .putString("StartTime", "12:30").putString("EndTime", "21:00").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<WorkInfo> second = tagged();
        assertEquals(2, second.size());
        int enqueued = 0;
        // The earlier request stays in the tag's history as CANCELLED and exactly one new request
        // is enqueued, so the second start replaces the work instead of adding a copy.
        for (WorkInfo work : second) {
            if (work.getId().equals(first.get(0).getId())) {
                assertEquals(WorkInfo.State.CANCELLED, work.getState());
            } else {
                enqueued++;
                assertEquals(WorkInfo.State.ENQUEUED, work.getState());
                assertEquals(8 * 60 / 3, intervalMinutes(work));
            }
        }
        assertEquals(1, enqueued);
    }

    @Test
    public void oneADayIsTheDailyWorkOnly() throws Exception {
        TestSupport.prefs("prefs.xml").edit().putString("NotificationNumber", "1").putBoolean("OneNotification", true).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<WorkInfo> work = tagged();
        assertEquals(1, work.size());
        // With OneNotification set, a single request repeating every 1440 minutes, once a day, is
        // expected.
        assertEquals(24 * 60, intervalMinutes(work.get(0)));
    }

    @Test
    public void intervalWorkIsEnqueuedWhateverTheLanguage() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
        } finally {
            Locale.setDefault(locale);
        }
        List<WorkInfo> work = tagged();
        assertEquals(1, work.size());
        assertEquals(84, intervalMinutes(work.get(0)));
    }

    @Test
    public void notifyPostsALoadedQuoteThatOpensHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The posted text is expected to be one of the loaded quotes, so the test waits until
        // QuoteStore holds all six General texts before the worker runs.
        TestSupport.waitFor(() -> QuoteStore.getQuoteTexts().size() == HomeTest.GENERAL.size());
        runNotify();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, HomeTest.GENERAL.contains(text));
        // The notification's tap target is read from the Intent saved in its PendingIntent and
        // must name HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenTurnedOff() throws Exception {
        // A quote is added so that an empty store cannot be what keeps the notification back; only
        // the NoNotification flag should.
        QuoteStore.getQuoteTexts().add("A quote");
        TestSupport.prefs("prefs.xml").edit().putBoolean("NoNotification", true).commit();
        runNotify();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
