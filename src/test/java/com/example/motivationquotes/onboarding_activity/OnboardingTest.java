package com.example.motivationquotes.onboarding_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.activities.SplashActivity;
import com.example.motivationquotes.newonboarding.GetStartedActivity;
import com.example.motivationquotes.newonboarding.ShowPrivacyTerms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import daily.selfcare.affirmations.R;
import daily.selfcare.affirmations.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * This is the query string the activity is expected to build in this environment; devid=null
     * and the empty simcountry are part of the expected value. A subscription flag adds data=1 in
     * front of it.
     */
    private static final String QUERY = "?appname=daily.selfcare.affirmations&country=US&devid=null&simcountry="
            + "&version=1.0&versioncode=1&lang=en&inputlang=en&account=rstream";
    private static final String PAGE = "file:///android_asset/weight.html";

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

    /**
     * setup() takes the activity from create through resume and visible before it is returned.
     */
    private static OnBoardingMainActivity start(Intent intent) {
        return Robolectric.buildActivity(OnBoardingMainActivity.class, intent).setup().get();
    }

    /**
     * Returns the last URL the WebView was asked to load. javascript: calls count as loads, so
     * after resume this is the latest script call rather than the page.
     */
    private static String page(OnBoardingMainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void firstRunPremiumAndChangePages() {
        // Only create() runs at first, so the page URL can be checked before resume pushes prices
        // into the page.
        ActivityController<OnBoardingMainActivity> controller = Robolectric.buildActivity(OnBoardingMainActivity.class).create();
        OnBoardingMainActivity activity = controller.get();
        assertEquals(PAGE + QUERY + "&pageType=onboarding", page(activity));
        // After start, resume and visible, iapValues holds the lifetime price and the last load is
        // the setIAPValues call with the six-month trial period.
        controller.start().resume().visible();
        assertEquals("$29.99||29990000", activity.iapValues.get("lifetime"));
        assertEquals("javascript:setIAPValues('6month_trial','P3D')", page(activity));

        // The fromCardView extra opens the premium slide and changePrefs opens the change section.
        // create() alone is enough to load either page.
        assertEquals(PAGE + QUERY + "&pageType=premium#slide6",
                page(Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView")).create().get()));
        assertEquals(PAGE + QUERY + "&pageType=change#change",
                page(Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("changePrefs", "changePrefs")).create().get()));
    }

    @Test
    public void offlineShowsTheRetryDialogInstead() {
        // With the network off no onboarding page may load, so the test checks the no_internet
        // dialog instead.
        TestSupport.setOffline();
        OnBoardingMainActivity activity = start(new Intent());
        assertFalse(page(activity).startsWith(PAGE));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backThenSkipOpensGetStartedAndLaterStartsGoHome() {
        OnBoardingMainActivity activity = start(new Intent());
        WebClient client = (WebClient) shadowOf(activity.webView).getWebViewClient();
        // The WebView shadow does not run the page, so the client is told by hand that the
        // onboarding page finished loading before back is pressed.
        client.onPageFinished(activity.webView, PAGE + QUERY + "&pageType=onboarding");
        activity.onBackPressed();
        // Runs the work queued on the main looper so the back handling reaches the page before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the onboarding page is handed to the page's handleSkip and sets appOpened, while
        // the activity stays open.
        assertEquals("javascript:handleSkip('back')", page(activity));
        assertTrue(TestSupport.appPrefs().getBoolean("appOpened", false));
        assertFalse(activity.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "app://skip?from=back"));
        assertEquals(GetStartedActivity.class.getName(), TestSupport.nextStarted(activity));
        assertFalse(TestSupport.prefs("prefs.xml").getBoolean("RanBefore", true));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by two seconds lets SplashActivity's delayed work run. With
        // the flags set above, it goes straight to HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(splash));
    }

    @Test
    public void buyLinkStartsThePurchaseOfThatPlan() {
        OnBoardingMainActivity activity = start(new Intent());
        WebClient client = (WebClient) shadowOf(activity.webView).getWebViewClient();
        // No outcome is queued, so the monthly buy link starts a flow that never completes and
        // sets no flag.
        client.shouldOverrideUrlLoading(activity.webView, "app://buy?plan=monthly");
        assertFalse(TestSupport.appPrefs().getBoolean("monthlySubscribed", false));

        // The PURCHASED outcome is queued before the 6month link, so only that plan's flag is set
        // and HomeActivity opens.
        Store.completeNextFlow(Purchase.PurchaseState.PURCHASED);
        client.shouldOverrideUrlLoading(activity.webView, "app://buy?plan=6month");
        assertTrue(TestSupport.appPrefs().getBoolean("sixMonthSubscribed", false));
        assertFalse(TestSupport.appPrefs().getBoolean("monthlySubscribed", false));
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted(activity));
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() {
        OnBoardingMainActivity activity = start(new Intent());
        WebClient client = (WebClient) shadowOf(activity.webView).getWebViewClient();
        String[][] links = {{"app://privacy", "https://quotes-app.example/wellness/privacy.php?appname=Affirmations"},
                {"app://terms", "https://quotes-app.example/wellness/terms.php?appname=Affirmations"}};
        for (String[] link : links) {
            client.shouldOverrideUrlLoading(activity.webView, link[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyAndTerms.class.getName(), intent.getComponent().getClassName());
            // The captured intent is replayed into PrivacyAndTerms, so its extras alone choose
            // which page loads.
            PrivacyAndTerms legal = Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();
            assertEquals(link[1], shadowOf((WebView) legal.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl());
        }
    }

    @Test
    public void legalPagesShowRetryOffline() {
        // Online, ShowPrivacyTerms reads the termsofuse extra and loads the terms page from a
        // different host than the one PrivacyAndTerms uses.
        ShowPrivacyTerms online = Robolectric.buildActivity(ShowPrivacyTerms.class,
                new Intent().putExtra("termsofuse", "termsofuse")).setup().get();
        assertEquals("https://apps.example/wellness/terms.php?appname=Affirmations",
                shadowOf((WebView) online.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl());

        TestSupport.setOffline();
        // Offline, both legal activities given the privacy extra must load no URL and show a
        // dialog whose positive button reads retry.
        for (Class<? extends android.app.Activity> type : List.of(PrivacyAndTerms.class, ShowPrivacyTerms.class)) {
            android.app.Activity legal = Robolectric.buildActivity(type, new Intent().putExtra("privacy", "privacy")).setup().get();
            assertEquals(null, shadowOf((WebView) legal.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(legal.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
    }

    @Test
    public void premiumIdsAndHomeImagesFromTheAppServer() {
        start(new Intent());
        SharedPreferences prefs = TestSupport.appPrefs();
        // Waits on one key from each group, the intro product ids and the home images, before
        // reading any of them.
        TestSupport.waitFor(() -> prefs.contains("lifeTime_premiumId_intro") && prefs.contains("stepsTrackerBg"));
        assertEquals("6month_premium_ios4", prefs.getString("six_month_premiumId", null));
        assertEquals("monthly_premium_ios4", prefs.getString("monthly_premiumId", null));
        assertEquals("rstream_premium__iap_ios4", prefs.getString("lifeTime_premiumId", null));
        assertEquals("6month_premium_yearly_annual_india", prefs.getString("six_month_premiumId_intro", null));
        assertEquals("monthly_premium_ios4", prefs.getString("monthly_premiumId_intro", null));
        assertEquals("rstream_premium__iap_ios4", prefs.getString("lifeTime_premiumId_intro", null));
        // onboardingskip is read with a default of true, so false here proves the server value was
        // written.
        assertFalse(prefs.getBoolean("onboardingskip", true));
        assertTrue(prefs.getBoolean("showindtroductory", false));
        assertEquals("water_tracker_bg", prefs.getString("waterTracker", null));
        assertEquals("walking_timer_bg", prefs.getString("walkingTimerBg", null));
        assertEquals("steps_tracker_bg", prefs.getString("stepsTrackerBg", null));
        // Stored prices keep only the price and amount parts, and period and trial go into their
        // own keys. This differs from the combined string that fetchPrice hands its callback.
        assertEquals("$4.99b;b4990000", prefs.getString("monthly", null));
        assertEquals("P1M", prefs.getString("monthly_period", null));
        assertEquals("$19.99b;b19990000", prefs.getString("6month", null));
        assertEquals("P6M", prefs.getString("6month_period", null));
        assertEquals("P3D", prefs.getString("6month_trial", null));
    }

    @Test
    public void queryStringsCarryThePurchaseFlag() {
        OnBoardingMainActivity activity = start(new Intent());
        // buildUrlParams starts with & instead of ? and puts its argument in place of the app id,
        // giving "&appname=acct&country=US&...".
        assertEquals(QUERY, activity.buildQueryString());
        assertEquals("&" + QUERY.substring(1).replace("daily.selfcare.affirmations", "acct"), activity.buildUrlParams("acct"));
        // Once monthlySubscribed is true, data=1 comes first in both strings.
        TestSupport.appPrefs().edit().putBoolean("monthlySubscribed", true).commit();
        assertEquals("?data=1&" + QUERY.substring(1), activity.buildQueryString());
        assertTrue(activity.buildUrlParams("acct").startsWith("&data=1&appname=acct&"));
    }
}
