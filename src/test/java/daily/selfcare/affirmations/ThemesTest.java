/*
 * Checks the 24-card theme grid in ThemesActivity: each card's font, title colour, lock and
 * selection tick, and what a click does. A free theme is saved and opens HomeActivity, while a
 * locked one sends the user to OnBoardingMainActivity. FONTS gives the font expected at each grid
 * position, FREE the four unlocked without a purchase, and textColour the title colour expected
 * for a font. card lays the grid out at a position before fetching its view holder, because a
 * position that has not been bound has none.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.activities.ThemesActivity;
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Each index equals the adapter position, so position 3 is evogria, 12 aclonica, 19
     * juliussansone and 21 oswald, which are the positions used below.
     */
    private static final List<String> FONTS = Arrays.asList("random", "robotothin", "bignoodle", "evogria",
            "cormorant", "oranienbaum", "robotodark", "playfair", "arimobold", "theboldfont", "recoleta", "bebasneue",
            "aclonica", "aleo", "champagne", "cinzel", "arimoboldcopy", "lobstertwo", "heyaugust", "juliussansone",
            "michroma", "oswald", "pinyonscript", "ubuntu");
    /**
     * Only these four show no lock. random, at position 0, is not among them and stays locked.
     */
    private static final List<String> FREE = Arrays.asList("robotothin", "bignoodle", "evogria", "cormorant");

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
    }

    private static View card(RecyclerView grid, int position) {
        TestSupport.layoutAt(grid, position);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Three fonts take black titles and three take their own colour resources. Every other name,
     * including one not listed, falls back to white.
     */
    private static int textColour(ThemesActivity activity, String font) {
        switch (font) {
            case "aclonica":
            case "michroma":
            case "juliussansone":
                return activity.getColor(R.color.black);
            case "ubuntu":
                return activity.getColor(R.color.ubuntucolor);
            case "arimobold":
                return activity.getColor(R.color.arimoboldcolor);
            case "arimoboldcopy":
                return activity.getColor(R.color.arimoboldcopycolor);
            default:
                return activity.getColor(R.color.white);
        }
    }

    @Test
    public void twentyFourCardsWithTheirFontsColoursAndLocks() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rv_themes);
        assertEquals(24, grid.getAdapter().getItemCount());
        for (int position = 0; position < 24; position++) {
            String font = FONTS.get(position);
            View card = card(grid, position);
            assertEquals(font, FREE.contains(font) ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.theme_lock).getVisibility());
            TextView title = card.findViewById(R.id.tv_abcd);
            assertEquals(font, textColour(themes, font), title.getCurrentTextColor());
            // The font resource is looked up under the same name as the FONTS entry. assertSame
            // needs the title to hold the very Typeface instance that ResourcesCompat returns for
            // it.
            int fontId = themes.getResources().getIdentifier(font, "font", themes.getPackageName());
            assertSame(font, ResourcesCompat.getFont(themes, fontId), title.getTypeface());
        }
        // The purchased flag lives in the preferences file named after the package. With it set, a
        // freshly built grid is expected to unlock aclonica at position 12.
        TestSupport.appPrefs().edit().putBoolean("purchased", true).commit();
        RecyclerView paid = Robolectric.buildActivity(ThemesActivity.class).setup().get().findViewById(R.id.rv_themes);
        assertEquals(View.INVISIBLE, card(paid, 12).findViewById(R.id.theme_lock).getVisibility());
    }

    @Test
    public void tickMarksTheStoredThemeInItsColour() {
        TestSupport.prefs("themesFile").edit().putString("ClickedFont", "juliussansone").commit();
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rv_themes);
        // The stored juliussansone theme is ticked and tinted black like its title, while
        // bignoodle at position 2 stays unticked.
        ImageView tick = card(grid, 19).findViewById(R.id.selected);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(new PorterDuffColorFilter(themes.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP), tick.getColorFilter());
        assertEquals(View.INVISIBLE, card(grid, 2).findViewById(R.id.selected).getVisibility());

        TestSupport.prefs("themesFile").edit().putString("ClickedFont", "oswald").commit();
        RecyclerView other = Robolectric.buildActivity(ThemesActivity.class).setup().get().findViewById(R.id.rv_themes);
        // oswald has no special colour, so its tick is tinted white.
        assertEquals(new PorterDuffColorFilter(themes.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) card(other, 21).findViewById(R.id.selected)).getColorFilter());
    }

    @Test
    public void freePickIsShownAtHomeLockedPickOpensPremium() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rv_themes);

        // aclonica is locked, so the click is expected to open onboarding and leave no font saved
        // under ClickedFont.
        card(grid, 12).performClick();
        Intent premium = shadowOf(themes).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("", TestSupport.prefs("themesFile").getString("ClickedFont", ""));

        // evogria is free, so the click saves its font name and its thumbnail drawable id under
        // ClickedTheme, then opens HomeActivity.
        card(grid, 3).performClick();
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(themes));
        assertEquals("evogria", TestSupport.prefs("themesFile").getString("ClickedFont", ""));
        assertEquals(R.drawable.evogria_thumb, TestSupport.prefs("themesFile").getInt("ClickedTheme", 0));

        // A new HomeActivity reads those preferences, and its background image and the first quote
        // card's typeface are expected to follow the evogria choice.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView background = home.findViewById(R.id.home_parentLayout);
        TestSupport.waitFor(() -> background.getDrawable() != null);
        RecyclerView quotes = home.findViewById(R.id.recycler_quotes);
        TestSupport.waitFor(() -> quotes.getAdapter().getItemCount() > 0);
        TestSupport.layoutAt(quotes, 0);
        TextView quote = quotes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_quotes);
        assertNotNull(quote.getTypeface());
        assertSame(ResourcesCompat.getFont(home, R.font.evogria), quote.getTypeface());
    }
}
