/*
 * Robolectric tests walking the new onboarding screens: getting started, notification settings,
 * goals, pricing and payment, plus the splash screen's hand-off to Home. Each test points the app
 * at a stub server, starts WorkManager and resets the fake billing Store, then drives views by
 * clicks and checks texts, colors, stored preferences and the next started activity. Prices reach
 * the screens through prefs.xml, written when GetStartedActivity or PaymentActivity fetches them,
 * so tests that show prices first build one of those and wait for the keys.
 */
package com.example.motivationquotes.newonboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.activities.NotificationActivity;
import com.example.motivationquotes.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import daily.selfcare.affirmations.R;
import daily.selfcare.affirmations.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NewOnboardingTest {
    /**
     * prefs.xml, where the screens keep product ids, fetched prices and notification settings.
     */
    private final SharedPreferences prefs = TestSupport.prefs("prefs.xml");

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
        // Resets the fake billing Store before and after each test so that state from one test
        // does not reach the next.
        Store.reset();
    }

    @After
    public void tearDown() {
        Store.reset();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void getStartedShowsItsTextsFetchesPricesAndResetsTheIds() {
        // Seeds two product ids so the test can see the screen remove them after the price fetch.
        prefs.edit().putString("monthly_premiumId", "monthly_premium_ios4").putString("lifeTime_premiumId", "lifetime_iap").commit();
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        assertEquals("Love yourself", text(activity, R.id.self_care));
        assertEquals("feel the growth", text(activity, R.id.self_growth));
        assertEquals("Get started", text(activity, R.id.continue_button));
        // Prices are stored per plan in a joined text form that PricingActivity and
        // PaymentActivity later display.
        assertEquals("$4.99b;b4990000c;cP1M", prefs.getString("monthly", null));
        assertEquals("$29.99||29990000", prefs.getString("lifetime", null));
        assertEquals("$19.99b;b19990000c;cP6Mc;cP3D", prefs.getString("6month", null));
        // Removing the ids finishes after the screen is up, so the test polls instead of asserting
        // at once.
        TestSupport.waitFor(() -> !prefs.contains("monthly_premiumId") && !prefs.contains("lifeTime_premiumId"));

        activity.findViewById(R.id.continue_button).performClick();
        // nextStarted gives the class name of the activity the screen started next.
        assertEquals(NotificationActivity.class.getName(), TestSupport.nextStarted(activity));
    }

    @Test
    public void notificationCountAndTimes() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View minus = activity.findViewById(R.id.how_minus);
        View plus = activity.findViewById(R.id.how_plus);
        View second = activity.findViewById(R.id.second_ll);
        View third = activity.findViewById(R.id.third_ll);
        // A start_plus press shows 09:30 as the start time.
        activity.findViewById(R.id.start_plus).performClick();
        assertEquals("09:30", text(activity, R.id.notifyStart));
        // Nine presses bring the count down to 1X, where the screen shows one time labelled Time
        // at, set back to 09:00, hides the third row and stores OneNotification.
        for (int i = 0; i < 9; i++) {
            minus.performClick();
        }
        assertEquals("1X", text(activity, R.id.notifyNo));
        assertEquals("Time at", text(activity, R.id.startAt));
        assertEquals("09:00", text(activity, R.id.notifyStart));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, third.getVisibility());
        assertTrue(prefs.getBoolean("OneNotification", false));

        // At 0X both time rows are hidden, NoNotification is stored and minus stops taking clicks,
        // so the count cannot go below zero.
        minus.performClick();
        assertEquals("0X", text(activity, R.id.notifyNo));
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, third.getVisibility());
        assertTrue(prefs.getBoolean("NoNotification", false));
        assertFalse(minus.isClickable());

        // The first plus clears NoNotification; the second reaches 2X, shows the third row, clears
        // OneNotification and makes minus clickable again.
        plus.performClick();
        assertFalse(prefs.getBoolean("NoNotification", true));
        plus.performClick();
        assertEquals("2X", text(activity, R.id.notifyNo));
        assertEquals(View.VISIBLE, third.getVisibility());
        assertFalse(prefs.getBoolean("NoNotification", true));
        assertFalse(prefs.getBoolean("OneNotification", true));
        assertTrue(minus.isClickable());

        // One more start_plus again gives 09:30, and two end_minus presses give 21:00.
        activity.findViewById(R.id.start_plus).performClick();
        assertEquals("09:30", text(activity, R.id.notifyStart));
        activity.findViewById(R.id.end_minus).performClick();
        activity.findViewById(R.id.end_minus).performClick();
        assertEquals("21:00", text(activity, R.id.notifyEnd));

        activity.findViewById(R.id.continue_button).performClick();
        // The count is stored as text, not as an int.
        assertEquals("2", prefs.getString("NotificationNumber", null));
        assertEquals("09:30", prefs.getString("StartTime", null));
        assertEquals("21:00", prefs.getString("EndTime", null));
        assertEquals(GoalsActivity.class.getName(), TestSupport.nextStarted(activity));
    }

    @Test
    public void goalsToggleThenPricingShowsTheStoredPrices() {
        GoalsActivity goals = Robolectric.buildActivity(GoalsActivity.class).setup().get();
        RecyclerView grid = goals.findViewById(R.id.recyclerView_goals);
        // The goals grid holds eight goals; layoutAt lays it out so the first card's holder
        // exists.
        assertEquals(8, grid.getAdapter().getItemCount());
        TestSupport.layoutAt(grid, 0);
        View card = grid.findViewHolderForAdapterPosition(0).itemView;
        TextView title = card.findViewById(R.id.tv_goals);
        assertEquals("Self Esteem", title.getText().toString());
        // A click selects the card, turning its title white.
        card.performClick();
        assertEquals(goals.getColor(R.color.white), title.getCurrentTextColor());
        // The selected card's holder is bound to another goal and back, as scrolling does.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        // Rebinding the same holder to goal 1 shows the unselected style and back to goal 0 the
        // selected one, so selection follows the goal's position, not the recycled view.
        grid.getAdapter().bindViewHolder(holder, 1);
        assertEquals(goals.getColor(R.color.black), title.getCurrentTextColor());
        assertEquals(R.drawable.button_background, shadowOf(card.findViewById(R.id.cv_goals).getBackground()).getCreatedFromResId());
        grid.getAdapter().bindViewHolder(holder, 0);
        assertEquals(goals.getColor(R.color.white), title.getCurrentTextColor());
        assertEquals(R.drawable.green_card_background, shadowOf(card.findViewById(R.id.cv_goals).getBackground()).getCreatedFromResId());
        // A second click clears the selection.
        card.performClick();
        assertEquals(goals.getColor(R.color.black), title.getCurrentTextColor());
        goals.findViewById(R.id.continue_goals).performClick();
        assertEquals(PricingActivity.class.getName(), TestSupport.nextStarted(goals));

        // Building GetStartedActivity fetches and stores the prices; PricingActivity is built only
        // once they are in prefs.xml, as its texts come from them.
        Robolectric.buildActivity(GetStartedActivity.class).setup();
        TestSupport.waitFor(() -> prefs.contains("monthly") && prefs.contains("6month"));
        PricingActivity pricing = Robolectric.buildActivity(PricingActivity.class).setup().get();
        assertEquals("Only $4.99 /month, billed annually", text(pricing, R.id.textMonth));
        assertEquals("3 days free, then just $19.99 /6 month", text(pricing, R.id.tv_above_continue));
        pricing.findViewById(R.id.continue_pricing).performClick();
        assertEquals(PaymentActivity.class.getName(), TestSupport.nextStarted(pricing));
    }

    @Test
    public void paymentPlansLinksAndBack() {
        // This first PaymentActivity only triggers the price fetch; a second one is built after
        // the keys arrive so that its price views are filled.
        Robolectric.buildActivity(PaymentActivity.class).setup();
        TestSupport.waitFor(() -> prefs.contains("lifetime") && prefs.contains("monthly") && prefs.contains("6month"));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("$29.99", text(payment, R.id.tv_lifetime_price));
        assertEquals("$19.99*", text(payment, R.id.tv_sixmonth_price));
        assertEquals("$4.99", text(payment, R.id.tv_monthly_price));
        // The six-month plan is selected when the screen opens.
        assertEquals(payment.getColor(R.color.white), ((TextView) payment.findViewById(R.id.tv_sixmonth)).getCurrentTextColor());

        // c11 is the lifetime card: clicking it selects lifetime and deselects six-month.
        payment.findViewById(R.id.c11).performClick();
        assertEquals(payment.getColor(R.color.white), ((TextView) payment.findViewById(R.id.tv_lifetime)).getCurrentTextColor());
        assertEquals(payment.getColor(R.color.black), ((TextView) payment.findViewById(R.id.tv_sixmonth)).getCurrentTextColor());
        // Queues the outcome of the next purchase flow before continue starts one; the purchased
        // flag lands in the app preferences, not prefs.xml.
        Store.completeNextFlow(Purchase.PurchaseState.PURCHASED);
        payment.findViewById(R.id.continue_payment).performClick();
        assertTrue(TestSupport.appPrefs().getBoolean("purchased", false));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(payment));

        PaymentActivity links = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        links.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(links).getNextStartedActivity();
        assertEquals(ShowPrivacyTerms.class.getName(), privacy.getComponent().getClassName());
        // Privacy and terms use the page name as both the extra's key and value.
        assertEquals("privacy", privacy.getStringExtra("privacy"));
        links.findViewById(R.id.terms).performClick();
        assertEquals("termsofuse", shadowOf(links).getNextStartedActivity().getStringExtra("termsofuse"));
        links.findViewById(R.id.subscription).performClick();
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://subscriptions.example/subscription-terms.html", browser.getDataString());

        // Back goes to Home and finishes the payment screen; the splash then hands off to Home
        // after two seconds of main-looper time.
        links.onBackPressed();
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(links));
        assertTrue(links.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(splash));
    }

    @Test
    public void monthlyPlanSelection() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // c3 selects the monthly plan; c2 then deselects it, and the purchase that follows is
        // stored as a six-month subscription, so c2 is the six-month card.
        payment.findViewById(R.id.c3).performClick();
        assertEquals(payment.getColor(R.color.white), ((TextView) payment.findViewById(R.id.tv_monthly)).getCurrentTextColor());
        assertEquals(payment.getColor(R.color.black), ((TextView) payment.findViewById(R.id.tv_lifetime)).getCurrentTextColor());
        payment.findViewById(R.id.c2).performClick();
        assertEquals(payment.getColor(R.color.black), ((TextView) payment.findViewById(R.id.tv_monthly)).getCurrentTextColor());
        Store.completeNextFlow(Purchase.PurchaseState.PURCHASED);
        payment.findViewById(R.id.continue_payment).performClick();
        assertTrue(TestSupport.appPrefs().getBoolean("sixMonthSubscribed", false));
        assertFalse(TestSupport.appPrefs().getBoolean("monthlySubscribed", false));
    }
}
