/*
 * Serves as the WebViewClient of the onboarding web page: it records when a page whose URL
 * contains pageType=onboarding finishes loading, and turns links with the app scheme into native
 * actions. A skip link sets appOpened, clears RanBefore in prefs.xml and replaces this activity
 * with GetStartedActivity; a buy link maps its plan to a product id and hands it to
 * BillingManager; privacy and terms links open PrivacyAndTerms.
 */
package com.example.motivationquotes.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.motivationquotes.newonboarding.GetStartedActivity;

/**
 * The WebViewClient of the onboarding page. It notes when the onboarding page has loaded and
 * handles the page's app:// links: skip, buy a plan, privacy and terms.
 */
public class WebClient extends WebViewClient {
    /**
     * Set to true by onPageFinished once a finished URL carries pageType=onboarding; nothing in
     * this class sets it back.
     */
    boolean onboardingShown = false;
    private final Context context;
    private final Activity activity;
    private final SharedPreferences prefs;

    public WebClient(Context context, Activity activity, SharedPreferences prefs) {
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url != null && url.contains("pageType=onboarding")) {
            onboardingShown = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Any other scheme, such as https, returns false so the WebView loads it itself.
        if (!"app".equals(uri.getScheme())) {
            return false;
        }
        // String.valueOf turns a missing host into the text null, which falls to default; every
        // app link, known or not, returns true so the WebView never tries to load it.
        switch (String.valueOf(uri.getHost())) {
            case "skip":
                prefs.edit().putBoolean("appOpened", true).apply();
                context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("RanBefore", false).apply();
                activity.startActivity(new Intent(activity, GetStartedActivity.class));
                activity.finish();
                break;
            case "buy":
                buy(uri.getQueryParameter("plan"));
                break;
            case "privacy":
                openLegalPage("privacy");
                break;
            case "terms":
                openLegalPage("termsofuse");
                break;
            default:
                break;
        }
        return true;
    }

    private void buy(String plan) {
        String productId;
        // An unknown or missing plan returns without billing; e.g. plan=6month reads
        // six_month_premiumId and uses the built-in id when that key is unset.
        if ("lifetime".equals(plan)) {
            productId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios4");
        } else if ("monthly".equals(plan)) {
            productId = prefs.getString("monthly_premiumId", "monthly_premium_ios4");
        } else if ("6month".equals(plan)) {
            productId = prefs.getString("six_month_premiumId", "6month_premium_ios4");
        } else {
            return;
        }
        new BillingManager(context, activity).restorePurchases(context, productId, plan);
    }

    private void openLegalPage(String extra) {
        Intent intent = new Intent(activity, PrivacyAndTerms.class);
        // The page name is both the extra's key and its value.
        intent.putExtra(extra, extra);
        activity.startActivity(intent);
    }
}
