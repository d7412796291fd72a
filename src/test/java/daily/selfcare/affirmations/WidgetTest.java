/*
 * Checks, under Robolectric, the home-screen quote widget. HomeActivity first loads the general
 * quotes, and then the app is initialized again. After that, each new QuotesAppWidget must show
 * one of those quotes at a text size chosen by its length, and a tap on its text must start
 * HomeActivity. Before each test, setUp calls TestSupport to point the app at the stub server and
 * start WorkManager.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.utils.App;
import com.example.motivationquotes.widget.QuotesAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
    }

    @Test
    public void showsACachedQuoteSizedByLengthAndOpensHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView quotes = home.findViewById(R.id.recycler_quotes);
        // Waits until the list holds as many items as HomeTest.GENERAL. Only then does a loaded
        // set exist for the restart below to rebuild from.
        TestSupport.waitFor(() -> quotes.getAdapter().getItemCount() == HomeTest.GENERAL.size());
        // A restart: the cache is made again from what the last one stored.
        ((App) RuntimeEnvironment.getApplication()).initialize();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        boolean sawLong = false;
        boolean sawShort = false;
        // A widget may show any cached quote, so up to 40 widgets are created, stopping once both
        // a long and a short quote have appeared. If 40 are not enough, the assertion after the
        // loop fails.
        for (int i = 0; i < 40 && !(sawLong && sawShort); i++) {
            int id = widgets.createWidget(QuotesAppWidget.class, R.layout.app_widget);
            TextView text = widgets.getViewFor(id).findViewById(R.id.appwidget_text);
            String quote = text.getText().toString();
            assertTrue(quote, HomeTest.GENERAL.contains(quote));
            // Over 40 characters means 14sp, otherwise 16sp: a 41-character quote expects 14sp and
            // a 40-character one 16sp. The value is turned into pixels with the app's display
            // metrics because getTextSize reports pixels.
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, quote.length() > 40 ? 14 : 16,
                    RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
            assertEquals(quote, sp, text.getTextSize(), 0.01f);
            sawLong |= quote.length() > 40;
            sawShort |= quote.length() <= 40;
        }
        assertTrue(sawLong && sawShort);

        View view = widgets.getViewFor(widgets.createWidget(QuotesAppWidget.class, R.layout.app_widget));
        // Robolectric records started activities instead of running them, so the tap is checked by
        // reading the next recorded start.
        view.findViewById(R.id.appwidget_text).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
