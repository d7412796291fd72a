/*
 * Robolectric tests of CategoriesActivity's six-card grid check where the category names come
 * from, which cards are locked and where a click leads. The grid helper waits for all six cards
 * and lays the list out from the top, and the card, name and lock helpers then read views from
 * each bound holder. Names come from the server on a first run and from the cached CategoryNames
 * pref when the server cannot be reached. A pick goes either to HomeActivity, showing that
 * category's quotes, or to the premium onboarding page.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.CategoriesActivity;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data.QuoteStore;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
    }

    private static RecyclerView grid(CategoriesActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_categories);
        // The six cards are General, Favorites and the four server categories. Their views exist
        // only after layoutAt binds them.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        TestSupport.layoutAt(grid, 0);
        return grid;
    }

    private static View card(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) card(grid, position).findViewById(R.id.tv_categoryName)).getText().toString();
    }

    private static int lock(RecyclerView grid, int position) {
        return card(grid, position).findViewById(R.id.lock).getVisibility();
    }

    @Test
    public void gridComesFromTheServerThenFromTheCachedNames() {
        RecyclerView grid = grid(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
        assertEquals("General", name(grid, 0));
        assertEquals("Favorites", name(grid, 1));
        assertEquals("Self Love", name(grid, 2));
        assertEquals("Calm", name(grid, 5));
        // The four server names are cached in prefs.xml as one list string, which the second
        // activity falls back on.
        assertEquals("[Self Love, Confidence, Gratitude, Calm]",
                TestSupport.prefs("prefs.xml").getString("CategoryNames", ""));

        // Points the app at an address other than the test server so the grid has to come from the
        // cache. The finally block clears the property so later tests are not affected.
        System.setProperty("quotes.server", "http://127.0.0.1:9/");
        try {
            RecyclerView cached = grid(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
            assertEquals("Self Love", name(cached, 2));
            assertEquals("Calm", name(cached, 5));
        } finally {
            System.clearProperty("quotes.server");
        }
    }

    @Test
    public void generalFavoritesAndTheThirdCardAreFreeTheRestLockedUntilPurchase() {
        RecyclerView grid = grid(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
        for (int position = 0; position < 6; position++) {
            // Positions 0 to 2 (General, Favorites and Self Love) show no lock and positions 3 to
            // 5 do. The card name serves as the failure message, so a failure names the wrong
            // card.
            assertEquals(name(grid, position), position < 3 ? View.INVISIBLE : View.VISIBLE, lock(grid, position));
        }
        // A new grid is built with the six-month flag already true, and then no card shows a lock.
        TestSupport.appPrefs().edit().putBoolean("sixMonthSubscribed", true).commit();
        RecyclerView paid = grid(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
        for (int position = 0; position < 6; position++) {
            assertEquals(View.INVISIBLE, lock(paid, position));
        }
    }

    @Test
    public void freePickShowsItsQuotesAtHomeLockedPickOpensPremium() {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView grid = grid(categories);

        // Card 4 is locked, so its click opens OnBoardingMainActivity with the fromCardView extra
        // instead of Home.
        card(grid, 4).performClick();
        Intent premium = shadowOf(categories).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));

        // Card 2 (Self Love) is free, so it opens HomeActivity and finishes the categories screen.
        card(grid, 2).performClick();
        Intent home = shadowOf(categories).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(categories.isFinishing());

        // Clearing QuoteStore first ensures that the quote checked below comes from this Home load
        // of the Self Love category.
        QuoteStore.getQuoteTexts().clear();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView quotes = homeActivity.findViewById(R.id.recycler_quotes);
        TestSupport.waitFor(() -> quotes.getAdapter().getItemCount() == 3);
        assertEquals("Self Love", ((TextView) homeActivity.findViewById(R.id.category_home)).getText().toString());
        assertTrue(QuoteStore.getQuoteTexts().contains("I love the person I am becoming."));
    }
}
