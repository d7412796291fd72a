/*
 * Robolectric tests drive BillingManager and PaymentActivity against Store, which each test seeds
 * with owned purchases and queued flow outcomes, and then read the app prefs that
 * TestSupport.appPrefs returns as flags. fetchPrice is checked for the price string it hands its
 * callback and for the numeric values it stores. Plan clicks and the continue button on
 * PaymentActivity, paired with Store.completeNextFlow, show which flag a finished, pending or
 * absent purchase sets. handlePurchase, and the owned-purchase check that fetchPrice also runs,
 * are tested by setting flags first and reading them afterwards.
 */
package com.example.motivationquotes.onboarding_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.newonboarding.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import daily.selfcare.affirmations.R;
import daily.selfcare.affirmations.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences flags = TestSupport.appPrefs();

    /**
     * Store is reset before and after every test so that purchases added and outcomes queued by
     * one test cannot carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStubServer();
        TestSupport.startWorkManager();
        Store.reset();
    }

    @After
    public void tearDown() {
        Store.reset();
    }

    @Test
    public void fetchPriceHandsEachPlanInItsCallersForm() {
        BillingManager billing = new BillingManager(context, null);
        Map<String, String> prices = new HashMap<>();
        // The lifetime string joins the display price and the amount in millionths with "||":
        // 29.99 × 1,000,000 = 29990000.
        billing.fetchPrice(context, "lifetime", "rstream_premium__iap_ios4", price -> prices.put("lifetime", price));
        billing.fetchPrice(context, "monthly", "monthly_premium_ios4", price -> prices.put("monthly", price));
        // This is checked straight after the call, which relies on fetchPrice storing the plan's
        // numeric price before it returns in this environment.
        assertEquals(4.99f, flags.getFloat("monthlyCurrencyValue", 0), 0.001f);
        billing.fetchPrice(context, "6month", "6month_premium_ios4", price -> prices.put("6month", price));
        assertEquals(19.99f, flags.getFloat("sixMonthCurrencyValue", 0), 0.001f);
        billing.fetchPrice(context, "sixmonthIntro", "6month_premium_yearly_annual_india", price -> prices.put("intro", price));
        assertEquals(19.99f, flags.getFloat("introCurrencyValue", 0), 0.001f);
        assertEquals("$29.99||29990000", prices.get("lifetime"));
        // Subscription strings separate the price, the amount and the billing period with "b;b"
        // and "c;c". The six-month plan adds a further "c;c" field, P3D, after P6M, while the
        // intro plan uses colons instead.
        assertEquals("$4.99b;b4990000c;cP1M", prices.get("monthly"));
        assertEquals("$19.99b;b19990000c;cP6Mc;cP3D", prices.get("6month"));
        assertEquals("$19.99:19990000:P6M", prices.get("intro"));
        assertEquals("USD", flags.getString("currencyCode", null));

    }

    private PaymentActivity payment() {
        return Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    @Test
    public void aFlowWithoutPurchaseLeavesEveryFlagFalse() {
        PaymentActivity activity = payment();
        // No flow outcome is queued, so pressing continue must leave every purchase flag false and
        // keep the screen open.
        activity.findViewById(R.id.continue_payment).performClick();
        assertFalse(flags.getBoolean("purchased", false));
        assertFalse(flags.getBoolean("monthlySubscribed", false));
        assertFalse(flags.getBoolean("sixMonthSubscribed", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCompletedPurchaseSetsItsFlagAcknowledgesAndOpensHome() {
        PaymentActivity activity = payment();
        // c3 picks the plan that ends up as monthlySubscribed, and the queued PURCHASED outcome
        // answers the flow that the continue click starts.
        activity.findViewById(R.id.c3).performClick();
        Store.completeNextFlow(Purchase.PurchaseState.PURCHASED);
        activity.findViewById(R.id.continue_payment).performClick();
        assertTrue(flags.getBoolean("monthlySubscribed", false));
        assertFalse(flags.getBoolean("sixMonthSubscribed", false));
        assertFalse(flags.getBoolean("purchased", false));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingPurchaseSetsNothing() {
        PaymentActivity activity = payment();
        // A PENDING result must set no flag and start no screen, so nextStarted returns null.
        activity.findViewById(R.id.c11).performClick();
        Store.completeNextFlow(Purchase.PurchaseState.PENDING);
        activity.findViewById(R.id.continue_payment).performClick();
        assertFalse(flags.getBoolean("purchased", false));
        assertFalse(flags.getBoolean("appOpened", false));
        assertEquals(null, TestSupport.nextStarted(activity));
    }

    @Test
    public void handlePurchaseRules() {
        BillingManager billing = new BillingManager(context, payment());
        billing.fetchPrice(context, "lifetime", "rstream_premium__iap_ios4", price -> { });

        Purchase lifetime = Store.addPurchase("rstream_premium__iap_ios4", Purchase.PurchaseState.PURCHASED);
        // With both subscription flags already true, handlePurchase leaves the lifetime purchase
        // alone: it sets no purchased flag and does not acknowledge it.
        flags.edit().putBoolean("monthlySubscribed", true).putBoolean("sixMonthSubscribed", true).commit();
        billing.handlePurchase(lifetime, "premiumIAP");
        assertFalse("a user already flagged is left alone", flags.getBoolean("purchased", false));
        assertFalse(lifetime.isAcknowledged());

        // clear() drops every pref, so the second call sees only appOpened. It then acknowledges
        // the purchase, sets purchased and premiumapp, and writes monthlySubscribed as false;
        // reading it with a default of true proves the key was written and not just absent.
        flags.edit().clear().putBoolean("appOpened", true).commit();
        billing.handlePurchase(lifetime, "premiumIAP");
        assertTrue(lifetime.isAcknowledged());
        assertTrue(flags.getBoolean("purchased", false));
        assertTrue(flags.getBoolean("premiumapp", false));
        assertFalse(flags.getBoolean("monthlySubscribed", true));
    }

    @Test
    public void queryExistingPurchasesRules() {
        BillingManager billing = new BillingManager(context, null);
        // Both flags start true. Fetching the six-month product with nothing owned writes
        // sixMonthSubscribed back to false.
        flags.edit().putBoolean("sixMonthSubscribed", true).putBoolean("appOpened", true).commit();
        billing.fetchPrice(context, "6month", "6month_premium_ios4", price -> { });
        assertFalse("no subscription owned clears the flag", flags.getBoolean("sixMonthSubscribed", true));

        // Owning only the monthly product must not mark the six-month plan. Fetching the monthly
        // product afterwards sets that plan's own flag.
        Store.addPurchase("monthly_premium_ios4", Purchase.PurchaseState.PURCHASED);
        billing.fetchPrice(context, "6month", "6month_premium_ios4", price -> { });
        assertFalse("another product's subscription is not this one", flags.getBoolean("sixMonthSubscribed", true));
        billing.fetchPrice(context, "monthly", "monthly_premium_ios4", price -> { });
        assertTrue(flags.getBoolean("monthlySubscribed", false));
        // A fresh HomeActivity built after the monthly flag is set hides its premium view.
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(HomeActivity.class).setup().get()
                .findViewById(R.id.premium).getVisibility());
    }
}
