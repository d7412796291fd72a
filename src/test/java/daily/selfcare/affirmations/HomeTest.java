/*
 * Drives HomeActivity under Robolectric against the local stub quote server, checking the quote
 * feed and its category label, the retry dialogs, the exit prompt, the speech engine shutdown and
 * how quote cards are sized and coloured. Each test builds the activity and uses
 * TestSupport.waitFor to run the main looper until the asynchronous load has filled the adapter.
 * It calls TestSupport.layoutAt before card, so the wanted view holder exists. The shared
 * QuoteStore list is emptied before every test, so counts asserted against it reflect only that
 * test's loads.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.QuoteStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The General texts the feed is expected to show. The assertions here and in
     * QuoteNotificationsTest compare against this list, so it has to match what the stub server
     * serves for General.
     */
    static final List<String> GENERAL = Arrays.asList(
            "I am worthy of love and kindness.",
            "Today I choose calm over worry.",
            "Every small step I take moves me forward.",
            "I am allowed to rest and begin again.",
            "My feelings are valid, and I treat myself with patience and care, especially on the days that feel heavier than usual.",
            "I trust myself to handle whatever today brings.");

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
        // QuoteStore keeps its texts in a static list, so without this the size check below could
        // count quotes left by an earlier test.
        QuoteStore.getQuoteTexts().clear();
    }

    static RecyclerView quotes(HomeActivity home) {
        return home.findViewById(R.id.recycler_quotes);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, which
     * would end here in a NullPointerException, so callers lay the list out at that position
     * first.
     */
    static TextView card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_quotes);
    }

    @Test
    public void feedShowsTheGeneralQuotesAndAppendsMoreAtTheEnd() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = quotes(home);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == GENERAL.size());
        assertEquals("General", ((TextView) home.findViewById(R.id.category_home)).getText().toString());
        // The store must hold exactly as many texts as GENERAL, six, so the first load adds one
        // set and no duplicates.
        assertEquals(GENERAL.size(), new ArrayList<>(QuoteStore.getQuoteTexts()).size());
        assertTrue(QuoteStore.getQuoteTexts().containsAll(GENERAL));
        TestSupport.layoutAt(list, 0);
        assertTrue(GENERAL.contains(card(list, 0).getText().toString()));

        // Laying out at the last card, position 5, is expected to fetch more. The wait then needs
        // the adapter to reach 12, a second set appended after the first.
        TestSupport.layoutAt(list, GENERAL.size() - 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 * GENERAL.size());
    }

    @Test
    public void feedOfTheSavedCategory() {
        // A category saved under ClickedCategory in prefs.xml is expected to replace General,
        // giving a feed of three Calm quotes.
        TestSupport.prefs("prefs.xml").edit().putString("ClickedCategory", "Calm").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> quotes(home).getAdapter().getItemCount() == 3);
        assertEquals("Calm", ((TextView) home.findViewById(R.id.category_home)).getText().toString());
        assertTrue(QuoteStore.getQuoteTexts().contains("Stillness is my strength."));
    }

    @Test
    public void offlineShowsRetryWhichLoads() {
        TestSupport.setOffline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // There is no wait here: with no active network the dialog is expected right after setup,
        // before any quote reaches the adapter.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.no_internet), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(0, quotes(home).getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> quotes(home).getAdapter().getItemCount() == GENERAL.size());
    }

    @Test
    public void failedRequestOffersRetryWhichLoads() throws Exception {
        // No server answers at this address, so the first request fails. The stub server is
        // pointed at again only after the dialog shows, so the retry reaches it, and the progress
        // bar is expected to be hidden by then.
        System.setProperty("quotes.server", "http://127.0.0.1:9/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        TestSupport.pointAppAtStubServer();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.no_internet), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> quotes(home).getAdapter().getItemCount() == GENERAL.size());
    }

    @Test
    public void leavingHomeShutsItsSpeechEngineDown() {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.destroy();
        // The activity's tts field is read directly, and its Robolectric shadow records whether
        // shutdown was called during destroy.
        assertTrue(org.robolectric.Shadows.shadowOf(controller.get().tts).isShutdown());
    }

    @Test
    public void backAsksBeforeExiting() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back only raises a confirmation, and the activity must keep running until the positive
        // button is pressed.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(home::isFinishing);
    }

    @Test
    public void cardTextSizeFollowsTheQuoteLength() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = quotes(home);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == GENERAL.size());
        float density = home.getResources().getDisplayMetrics().scaledDensity;
        for (int position = 0; position < GENERAL.size(); position++) {
            TestSupport.layoutAt(list, position);
            TextView text = card(list, position);
            int length = text.getText().length();
            float expected = length < 55 ? 40f : length <= 110 ? 30f : 25f;
            assertEquals(text.getText().toString(), expected * density, text.getTextSize(), 0.01f);
        }
    }

    @Test
    public void cardColoursFollowTheChosenFont() {
        // The font saved under ClickedFont in themesFile sets the card colour: ubuntu gives its
        // own colour and bebasneue gives plain white. A second activity is built so that it reads
        // the changed preference when created.
        TestSupport.prefs("themesFile").edit().putString("ClickedFont", "ubuntu").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = quotes(home);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestSupport.layoutAt(list, 0);
        assertEquals(home.getColor(R.color.ubuntucolor), card(list, 0).getCurrentTextColor());

        TestSupport.prefs("themesFile").edit().putString("ClickedFont", "bebasneue").commit();
        HomeActivity plain = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView plainList = quotes(plain);
        TestSupport.waitFor(() -> plainList.getAdapter().getItemCount() > 0);
        TestSupport.layoutAt(plainList, 0);
        assertEquals(Color.WHITE, card(plainList, 0).getCurrentTextColor());
    }
}
