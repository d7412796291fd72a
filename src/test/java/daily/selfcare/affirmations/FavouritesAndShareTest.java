/*
 * Robolectric tests of HomeActivity's quote cards cover the heart button, which signs in with
 * Google and saves a quote to Firebase, and the Favorites view that lists saved quotes. They also
 * cover the share sheet's send, copy, save, wallpaper and speech actions. home() waits until the
 * first page of General quotes is bound. signInAnswer builds the result intent the sign-in screen
 * hands back, and saved() reads back what Firebase holds for an account. The wallpaper action runs
 * against WallpaperShadow, which keeps the bitmap it is given.
 */
package daily.selfcare.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.motivationquotes.activities.HomeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FavouritesAndShareTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView quotes = home.findViewById(R.id.recycler_quotes);
        // The first page holds exactly as many quotes as HomeTest.GENERAL, and layoutAt then binds
        // the card at position 0.
        TestSupport.waitFor(() -> quotes.getAdapter().getItemCount() == HomeTest.GENERAL.size());
        TestSupport.layoutAt(quotes, 0);
        return home;
    }

    private static View firstCard(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recycler_quotes)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The sign-in service's answer for an account of that name. */
    private static Intent signInAnswer(String name) {
        // Builds an account with only an id, an email and a display name filled in. The display
        // name is what the tests later find stored as accountName.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "jane@example.com", name, null, null, null,
                Long.MAX_VALUE / 1000, "obfuscated", new HashSet<>());
        // The result carries the account and a success Status under the extra keys the Google
        // sign-in client reads from a result intent.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static List<String> saved(String root, String account) {
        List<String> quotes = new ArrayList<>();
        // Reads root/account once, and each child under favourites is one saved quote string.
        // onCancelled adds nothing, so a failed read returns an empty list.
        FirebaseDatabase.getInstance().getReference(root).child(account).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.child("favourites").getChildren()) {
                    quotes.add((String) child.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError failure) {
            }
        });
        // The listener is called back on the main looper, so idling it fills the list before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return quotes;
    }

    @Test
    public void heartSignsInSavesTheQuoteAndFavoritesListsIt() {
        HomeActivity home = home();
        View card = firstCard(home);
        String quote = ((TextView) card.findViewById(R.id.tv_quotes)).getText().toString();
        // Two clicks on the same heart start the sign-in. As the next test shows, one click on
        // each of two hearts does not.
        card.findViewById(R.id.fav).performClick();
        card.findViewById(R.id.fav).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        // Sign-in is started for a result with request code 123, so its answer comes back through
        // the activity's result callback.
        assertEquals(123, signIn.requestCode);
        assertTrue(signIn.intent.getComponent().getClassName().endsWith("SignInHubActivity"));

        // Answering OK with the account stores its name and saves the clicked quote for that
        // account under the positive root.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, signInAnswer("Jane Doe"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jane Doe", TestSupport.prefs("prefs.xml").getString("accountName", ""));
        assertEquals(List.of(quote), saved("positive", "Jane Doe"));

        // Choosing Favorites through prefs.xml makes the next HomeActivity list the quotes saved
        // for the stored account.
        TestSupport.prefs("prefs.xml").edit().putString("ClickedCategory", "Favorites").commit();
        HomeActivity favorites = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.recycler_quotes);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        TestSupport.layoutAt(list, 0);
        assertEquals(quote, ((TextView) firstCard(favorites).findViewById(R.id.tv_quotes)).getText().toString());
        assertEquals("Favorites", ((TextView) favorites.findViewById(R.id.category_home)).getText().toString());

        // Reaching the end of Favorites loads nothing more, and the count stays at the single
        // saved quote.
        favorites.onReachedEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void eachHeartTogglesOnItsOwnAndSavesTheQuoteClickedEvenAfterMoreLoad() {
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycler_quotes);
        // Clicking the first heart and then the second once each starts no sign-in; the second
        // click on the second heart does.
        firstCard(home).findViewById(R.id.fav).performClick();
        TestSupport.layoutAt(list, 1);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        String quote = ((TextView) second.findViewById(R.id.tv_quotes)).getText().toString();
        second.findViewById(R.id.fav).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        second.findViewById(R.id.fav).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(signIn);

        // More quotes load and the list is shuffled again before the sign-in answer comes.
        for (int loads = 1; loads < 10; loads++) {
            // Laying out the last item loads one more page, so after n loads the list holds (n +
            // 1) × GENERAL.size() quotes, for example twice that size after the first. The loop
            // stops once position 1 shows another quote, or after nine loads.
            int count = (loads + 1) * HomeTest.GENERAL.size();
            TestSupport.layoutAt(list, list.getAdapter().getItemCount() - 1);
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
            TestSupport.layoutAt(list, 1);
            // Breaking here leaves the clicked quote away from position 1. The save must then use
            // the quote from the click itself, not whichever card now sits there.
            if (!quote.equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_quotes)).getText().toString())) {
                break;
            }
        }
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, signInAnswer("Sam Roe"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the quote that was clicked is saved for the account, even though the list changed
        // under it.
        assertEquals(List.of(quote), saved("positive", "Sam Roe"));
    }

    @Test
    public void favoritesWithoutAnAccountSaysSo() {
        TestSupport.prefs("prefs.xml").edit().putString("ClickedCategory", "Favorites").commit();
        HomeActivity favorites = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no account stored, the Favorites view shows no_favourites and hides the list.
        assertEquals(favorites.getString(R.string.no_favourites), ((TextView) favorites.findViewById(R.id.favorite_text)).getText().toString());
        assertEquals(View.INVISIBLE, favorites.findViewById(R.id.recycler_quotes).getVisibility());
    }

    /**
     * Opens the dialog from the first card's share button and returns it after checking that it is
     * showing.
     */
    private static Dialog openShareSheet(HomeActivity home) {
        firstCard(home).findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void shareTargetsGetTheCardImageThroughTheFileProvider() {
        HomeActivity home = home();
        // Each row gives a view id name in the sheet and the package the send intent must target.
        // The plain share row must leave the package null, so the chooser is not limited to one
        // app.
        String[][] targets = {{"whatsapp", "com.whatsapp"}, {"facebook", "com.facebook.katana"},
                {"instagram", "com.instagram.android"}, {"signal", "org.thoughtcrime.securesms"}, {"share", null}};
        for (String[] target : targets) {
            Dialog sheet = openShareSheet(home);
            // The row gives the id as a string, so it is resolved through the app's resources by
            // name.
            sheet.findViewById(home.getResources().getIdentifier(target[0], "id", home.getPackageName())).performClick();
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(target[1], send.getPackage());
            Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Every target receives the same content URI from the app's FileProvider, pointing at
            // one image file in the external cache.
            assertEquals("content://daily.selfcare.affirmations.my.package.name.provider/my_images/Image_123.png", image.toString());
        }
        // The card image written for sharing must be non-empty once all targets have run.
        assertTrue(new File(home.getExternalCacheDir(), "my_images/Image_123.png").length() > 0);
    }

    /**
     * Robolectric 4.18.1's own wallpaper shadow names a class that SDK 35 lacks, so this one stands in
     * for it: it keeps the bitmap set as the wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Holds the last bitmap passed to setBitmap so the test can check it after the wallpaper
         * action.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            // WallpaperManager.setBitmap returns a non-zero wallpaper id on success and 0 on
            // failure, so 1 reports success to the caller.
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void copySaveWallpaperAndSpeak() {
        HomeActivity home = home();
        String quote = ((TextView) firstCard(home).findViewById(R.id.tv_quotes)).getText().toString();

        // Each action reopens the sheet from the first card, so all four act on the same quote.
        openShareSheet(home).findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        openShareSheet(home).findViewById(R.id.saveimage).performClick();
        // Saving writes test.jpg to the external cache and confirms it with a toast.
        assertTrue(new File(home.getExternalCacheDir(), "test.jpg").length() > 0);
        assertEquals("Image saved to Gallery!", ShadowToast.getTextOfLatestToast());

        openShareSheet(home).findViewById(R.id.wallpaper).performClick();
        assertNotNull(WallpaperShadow.wallpaper);
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());

        openShareSheet(home).findViewById(R.id.playsound).performClick();
        // Speech goes through the activity's tts field, whose shadow records the text spoken last.
        assertEquals(quote, shadowOf(home.tts).getLastSpokenText());
    }
}
