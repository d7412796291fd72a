/*
 * Runs an HTML onboarding and premium flow inside a full-screen WebView that loads pages from the
 * app's assets, and saves store product ids and prices in the app's SharedPreferences for that
 * page and later screens. onCreate collects version, device and locale values and starts two
 * server requests, one for product ids and flags and one for home images. It then builds the three
 * asset URLs from a shared query string and calls handleIntent last. handleIntent picks a page
 * from the launch extras, or sends paid or returning users on to SplashActivity, and then requests
 * prices whose callbacks write prefs and push the values into the page through
 * javascript:setIAPValues calls. The WebClient is attached at the end of handleIntent, and its
 * onboardingShown flag decides what onBackPressed does.
 */
package com.example.motivationquotes.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.motivationquotes.activities.SplashActivity;

import daily.selfcare.affirmations.R;

import java.util.HashMap;
import java.util.Locale;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import network.ServerSettings;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingMainActivity extends AppCompatActivity {
    WebView webView;
    SharedPreferences prefs;
    public static Context appContext;
    public static Activity activity;
    /**
     * Filled only by the lifetime price callback in handleIntent; the other prices go to prefs and
     * the page, not to this map.
     */
    HashMap<String, String> iapValues;
    TextView checkInternetText;
    Button checkInternetButton;
    BillingManager iapHelper;
    WebClient webClient;
    PackageInfo packageInfo = null;
    /**
     * versionCode, versionName, simCountry, deviceId and country are filled in onCreate before any
     * URL is built, because buildUrlParams and buildQueryString read them directly.
     */
    int versionCode = 0;
    String versionName = "";
    String simCountry = "";
    String deviceId = "";
    String country = "";
    /**
     * These asset URLs are replaced in onCreate before handleIntent loads any of them.
     */
    String onboardingUrl = "file:///android_asset/onboarding.html";
    String premiumUrl = "file:///android_asset/premium.html";
    /**
     * Static, so it is shared by every instance. This class only ever sets it to true, in the
     * overlay branch of handleIntent.
     */
    public static boolean openedFromOverlay = false;
    String changePrefUrl = "file:///android_asset/changePref.html";
    /**
     * Set when the premium page was opened from a card view. In that case onBackPressed navigates
     * normally instead of sending the page a skip.
     */
    private boolean cardViewOpened = false;

    /**
     * Stores the callback string as-is under "lifetime" with no parsing, unlike the monthly and
     * six-month savers.
     */
    private void saveLifetimePrice(final String result) {
        try {
            SharedPreferences.Editor e = prefs.edit();
            e.putString("lifetime", result).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the price callback on the literal "c;c": the first part goes to "monthly" and the
     * second, if present, to "monthly_period". For example, "Xc;cY" stores X and Y. A result
     * without the separator stores the whole string as monthly and leaves the period untouched.
     */
    private void saveMonthlyPrice(final String result) {
        try {
            String[] valsplit = result.split("c;c");
            try {
                if (valsplit[0] != null)
                    prefs.edit().putString("monthly", valsplit[0]).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (valsplit.length > 1 && valsplit[1] != null)
                    prefs.edit().putString("monthly_period", valsplit[1]).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "c;c" split as saveMonthlyPrice, with a third part for the trial. For example,
     * "Ac;cBc;cC" stores 6month=A, 6month_period=B and 6month_trial=C. Missing trailing parts
     * leave their keys unchanged.
     */
    private void save6MonthPrice(final String result) {
        try {
            String[] valsplit = result.split("c;c");
            try {
                if (valsplit[0] != null)
                    prefs.edit().putString("6month", valsplit[0]).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (valsplit.length > 1 && valsplit[1] != null)
                    prefs.edit().putString("6month_period", valsplit[1]).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (valsplit.length > 2 && valsplit[2] != null)
                    prefs.edit().putString("6month_trial", valsplit[2]).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick Retry or Cancel. Retry checks the
     * network again and loads the URL, or builds and shows a fresh dialog if still offline, so it
     * repeats until a connection appears. Cancel finishes the activity, which needs the context to
     * be an Activity. Returns null if building fails.
     */
    private AlertDialog createRetryDialog(final Context context, final String url, final WebView webView) {
        AlertDialog retryDialog = null;
        try {
            retryDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context))
                                    webView.loadUrl(url);
                                else
                                    createRetryDialog(context, url, webView).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * Skipped once "purchased" is set. Product ids come from prefs, and the literal defaults are
     * used until fetchPremiumIds has stored the server's ids. This runs from fetchPremiumIds after
     * the ids are saved and from the returning-user branch of handleIntent.
     */
    public void fetchIapPrices() {
        if (!prefs.getBoolean("purchased", false)) {
            iapHelper.fetchPrice(this, "lifetime", prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios4"), this::saveLifetimePrice);
            iapHelper.fetchPrice(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), this::saveMonthlyPrice);
            iapHelper.fetchPrice(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), this::save6MonthPrice);
        }
    }

    /**
     * Begins with "&" so it can be appended to a URL that already has a query. "data=1&" is added
     * first when any of the purchased, monthlySubscribed or sixMonthSubscribed flags is true, so a
     * monthly subscriber gets "&data=1&appname=...".
     */
    public String buildUrlParams(String account) {
        String urlParams = "&";
        if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){
            urlParams += "data=1&";
        }
        try {
            urlParams += "appname=" + account + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&account=rstream";
        } catch (Exception d) {
            d.printStackTrace();
        }
        return urlParams;
    }

    /**
     * Fires an async GET; only onSuccess does anything, so on failure the stored image values stay
     * as they were.
     */
    void fetchHomeImages(String url) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            Log.d("thepremiumval", "success here: " + url);
            client.get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String strResponse = new String(response);
                        Log.d("thepremiumval", "success val: " + strResponse);
                        JSONObject obj = new JSONObject(strResponse);
                        JSONObject homeImages = obj.getJSONObject("homeImages");
                        // The result is discarded, but a missing "create" key throws here and
                        // skips all three stores below through the outer catch.
                        homeImages.getString("create");
                        try {
                            // Each image key is stored in its own try, so one missing key skips
                            // only that value. The pref names differ from the JSON keys for
                            // walkingTimer and stepsTracker.
                            prefs.edit().putString("waterTracker", homeImages.getString("waterTracker")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("walkingTimerBg", homeImages.getString("walkingTimer")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("stepsTrackerBg", homeImages.getString("stepsTracker")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both "premiumIds" and "premiumIdsIntroductory" must be present in the response. If either is
     * missing, the handler stops at the outer catch, nothing is stored and fetchIapPrices is not
     * called.
     */
    void fetchPremiumIds(String url) {
        try {
            Log.d("thepremiumval", "success here: " + url);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String strResponse = new String(response);
                        Log.d("thepremiumval", "success val: " + strResponse);
                        JSONObject obj = new JSONObject(strResponse);
                        JSONObject premiumIds = obj.getJSONObject("premiumIds");
                        JSONObject premiumIdsIntroductory = obj.getJSONObject("premiumIdsIntroductory");
                        try {
                            // The flag is inverted: "true" from the server stores
                            // onboardingskip=false, and any other string stores true. A missing
                            // key leaves the pref unchanged.
                            String onSkip = obj.getString("onboarding");
                            if (onSkip.equals("true"))
                                prefs.edit().putBoolean("onboardingskip", false).apply();
                            else
                                prefs.edit().putBoolean("onboardingskip", true).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The key is read with this exact spelling, so the server must send
                            // "indtroductory" for showindtroductory to change.
                            String onSkip = obj.getString("indtroductory");
                            if (onSkip.equals("true"))
                                prefs.edit().putBoolean("showindtroductory", true).apply();
                            else
                                prefs.edit().putBoolean("showindtroductory", false).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("six_month_premiumId", premiumIds.getString("sixMonth")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("monthly_premiumId", premiumIds.getString("monthly")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("lifeTime_premiumId", premiumIds.getString("lifetime")).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Each intro id falls back to the matching regular id when the
                            // introductory object lacks it. If the regular id is missing too, the
                            // fallback throws out to the outer catch and the steps after it are
                            // skipped.
                            prefs.edit().putString("six_month_premiumId_intro", premiumIdsIntroductory.getString("sixMonth")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("six_month_premiumId_intro", premiumIds.getString("sixMonth")).apply();
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("monthly_premiumId_intro", premiumIdsIntroductory.getString("monthly")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("monthly_premiumId_intro", premiumIds.getString("monthly")).apply();
                            e.printStackTrace();
                        }
                        try {
                            prefs.edit().putString("lifeTime_premiumId_intro", premiumIdsIntroductory.getString("lifetime")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("lifeTime_premiumId_intro", premiumIds.getString("lifetime")).apply();
                            e.printStackTrace();
                        }
                        // Runs after the ids are stored, so the price fetches use the server's
                        // product ids instead of the defaults.
                        fetchIapPrices();
                    } catch (Exception e) {
                        Log.d("thepremiumval", "error val: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as buildUrlParams, but it starts with "?" to open a query and always uses
     * this app's package name. Appending the result to an asset path gives
     * "weight.html?appname=...&account=rstream".
     */
    public String buildQueryString() {
        String queryParams = "?";
        if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){
            queryParams += "data=1&";
        }
        queryParams += "appname=" + getPackageName() + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&account=rstream";
        return queryParams;
    }

    /**
     * Returns true only for an active, connected network. If the check itself throws, it also
     * returns true, so the page load is attempted instead of showing the retry dialog.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Every page load through this method checks the network first; when offline, the URL is kept
     * in the retry dialog to be loaded later.
     */
    public void loadUrlOrShowRetry(final WebView webView, final String url, final Context context) {
        try {
            if (isNetworkAvailable(context))
                webView.loadUrl(url);
            else
                createRetryDialog(context, url, webView).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first match decides the page: an overlay launch, then a "fromCardView" extra, falling
     * back to a "changePrefs" extra whose value must be "changePrefs". Extra values are compared
     * after trimming.
     */
    public void handleIntent() {
        Intent intent = getIntent();
        String fromOverlayPage = intent.getStringExtra("fromOverlayPage");
        if (fromOverlayPage != null && fromOverlayPage.trim().equals("fromOverlayPage")) {
            openedFromOverlay = true;
            loadUrlOrShowRetry(webView, premiumUrl, this);
            // Uses the static appContext set in onCreate, so onCreate must run before this.
            iapHelper.restorePurchases(appContext, appContext.getString(R.string.premium_sub_sixmonth), "6month");
        } else {
            String fromCardView = intent.getStringExtra("fromCardView");
            if (fromCardView == null)
                fromCardView = intent.getStringExtra("changePrefs");
            if (fromCardView != null && fromCardView.trim().equals("fromCardView")) {
                loadUrlOrShowRetry(webView, premiumUrl, this);
                cardViewOpened = true;
                Log.d("itsheretogo", "hahayes first, ");
            } else if (fromCardView != null && fromCardView.trim().equals("changePrefs")) {
                webView.loadUrl(changePrefUrl);
                loadUrlOrShowRetry(webView, changePrefUrl, this);
                Log.d("itsheretogo", "hahayes second, ");
            } else {
                Log.d("appisopenedbbb", prefs.getBoolean("appOpened", false) + " running " + prefs.getBoolean("purchased", false));
                // Onboarding is shown only when none of the purchased, monthlySubscribed,
                // sixMonthSubscribed or appOpened flags are set. Otherwise prices are refreshed
                // and the user goes to SplashActivity.
                if (!(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)||prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("appOpened",false))) {
                    Log.d("urlvalvalue", ""+onboardingUrl);
                    loadUrlOrShowRetry(webView, onboardingUrl, this);
                } else {
                    fetchIapPrices();
                    Log.d("appisopened", ""+prefs.getBoolean("appOpened",false));
                    Intent i = new Intent(OnBoardingMainActivity.this, SplashActivity.class);
                    startActivity(i);
                    // finish() does not end this method, so the price fetches and WebClient setup
                    // below still run for a finishing activity.
                    finish();
                }
                Log.d("itsheretogo", "hahayes third, ");
            }
        }

        boolean notification = prefs.getBoolean("notification", true);
        // These fetches run for every branch above whenever "purchased" is false, and each
        // callback both saves prefs and updates the page.
        if (!prefs.getBoolean("purchased", false)) {
            iapHelper.fetchPrice(this, "sixmonthIntro", prefs.getString("six_month_premiumId_intro","6month_premium_yearly_annual_india"), new BillingManager.PriceListener() {
                @Override
                public void onPriceReceived(String result) {
                    try {
                        // Splits on ":": the first part goes to actualmonthprice and the second to
                        // actualIntroprice. If there is no ":", the second lookup throws into its
                        // own catch and only the first part is stored.
                        String[] valsplit = result.split(":");
                        try {
                            if (valsplit[0] != null)
                                prefs.edit().putString("actualmonthprice", valsplit[0]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (valsplit[1] != null)
                                prefs.edit().putString("actualIntroprice", valsplit[1]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            iapHelper.fetchPrice(this, "lifetime", prefs.getString("lifeTime_premiumId","lifetime_iap_ios4"), new BillingManager.PriceListener() {
                @Override
                public void onPriceReceived(final String price) {
                    // Kept both in the map and in prefs. View.post runs the JavaScript call on the
                    // UI thread, and the price is placed between single quotes as a string
                    // argument.
                    iapValues.put("lifetime", price);
                    prefs.edit().putString("lifetime", price).apply();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:setIAPValues('lifetime','" + price + "')");
                        }
                    });
                    Log.d("pricewhensending", "lifetime : " + price);
                }
            });
            iapHelper.fetchPrice(this, "monthly", prefs.getString("monthly_premiumId","monthly_premium_ios4"), new BillingManager.PriceListener() {
                @Override
                public void onPriceReceived(final String result) {
                    try {
                        // For example, result "Ab;bBc;cC" stores monthly="Ab;bB" and
                        // monthly_period="C". The page then receives setIAPValues('monthly','A',B)
                        // and setIAPValues('monthly_period','C').
                        final String[] valsplit = result.split("c;c");
                        try {
                            if (valsplit.length > 0 && valsplit[0] != null)
                                prefs.edit().putString("monthly", valsplit[0]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (valsplit.length > 1 && valsplit[1] != null)
                                prefs.edit().putString("monthly_period", valsplit[1]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (valsplit.length > 0 && valsplit[0] != null) {
                                        // The second piece after the "b;b" split is inserted
                                        // without quotes, so the page gets it as a JavaScript
                                        // literal rather than a string. The call is skipped unless
                                        // both pieces exist.
                                        String[] valsplitSub = valsplit[0].split("b;b");
                                        if (valsplitSub.length > 1) {
                                            webView.loadUrl("javascript:setIAPValues('monthly','" + valsplitSub[0] + "'," + valsplitSub[1] + ")");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (valsplit.length > 1 && valsplit[1] != null)
                                        webView.loadUrl("javascript:setIAPValues('monthly_period','" + valsplit[1] + "')");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            iapHelper.fetchPrice(this, "6month", prefs.getString("six_month_premiumId","6month_premium_ios4"), new BillingManager.PriceListener() {
                @Override
                public void onPriceReceived(final String result) {
                    try {
                        // Same layout as the monthly result, plus a third "c;c" part that is
                        // stored as 6month_trial and sent as setIAPValues('6month_trial', ...).
                        final String[] valsplit = result.split("c;c");
                        try {
                            if (valsplit[0] != null)
                                prefs.edit().putString("6month", valsplit[0]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (valsplit.length > 1 && valsplit[1] != null)
                                prefs.edit().putString("6month_period", valsplit[1]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (valsplit.length > 2 && valsplit[2] != null)
                                prefs.edit().putString("6month_trial", valsplit[2]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (valsplit[0] != null) {
                                        // As with monthly, only a first part holding both "b;b"
                                        // pieces triggers the 6month call, and the second piece is
                                        // passed unquoted.
                                        String[] valsplitSub = valsplit[0].split("b;b");
                                        if (valsplitSub.length > 1) {
                                            webView.loadUrl("javascript:setIAPValues('6month','" + valsplitSub[0] + "'," + valsplitSub[1] + ")");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (valsplit.length > 1 && valsplit[1] != null)
                                        webView.loadUrl("javascript:setIAPValues('6month_period','" + valsplit[1] + "')");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (valsplit.length > 2 && valsplit[2] != null)
                                        webView.loadUrl("javascript:setIAPValues('6month_trial','" + valsplit[2] + "')");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Created after the page load has been requested in this method, and created even when the
        // activity is finishing.
        webClient = new WebClient(this, OnBoardingMainActivity.this, prefs);
        webView.setWebViewClient(webClient);
    }

    @Override
    public void onBackPressed() {
        // While onboarding is on screen and the page was not opened from a card view, Back does
        // not leave the activity. It marks appOpened, which sends later launches to
        // SplashActivity, and asks the page to run handleSkip('back').
        if ((webClient!=null&&webClient.onboardingShown)&&!cardViewOpened) {
            try {
                prefs.edit().putBoolean("appOpened", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:handleSkip('back')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise Back walks the WebView history first and leaves the activity only when
            // there is no history left.
            if (webView != null && webView.canGoBack())
                webView.goBack();
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_onboarding);
        try{
            int currentapiVersion = Build.VERSION.SDK_INT;
            // Below API 23, appOpened is set right away, so the default branch of handleIntent
            // goes straight to SplashActivity and onboarding is never shown on those versions.
            if (currentapiVersion < Build.VERSION_CODES.M){
                SharedPreferences prefsLocal = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                prefsLocal.edit().putBoolean("appOpened",true).apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Same preferences file as prefsLocal above, so the appOpened write is visible here.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        iapValues = new HashMap<>();
        checkInternetButton = findViewById(R.id.checkInternetButton);
        checkInternetText = findViewById(R.id.checkInternetText);
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must exist before handleIntent, which calls restorePurchases and fetchPrice on it.
        iapHelper = new BillingManager(this, OnBoardingMainActivity.this);
        // These static references point to the newest instance until it is destroyed, and
        // handleIntent uses appContext for restorePurchases.
        appContext = this;
        activity = this;
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // Falls back to "in" when the telephony service is unavailable.
        simCountry = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : "in";
        try {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        country = Locale.getDefault().getCountry();
        // Product id request. Its success handler stores the ids and flags and then starts
        // fetchIapPrices, independently of the price fetches started in handleIntent.
        String onboardingUrlHelp = ServerSettings.appServer() + "RIA/grid.php?type=isLang";
        onboardingUrlHelp += buildUrlParams(getPackageName());
        onboardingUrlHelp += "&account=rstream";
        fetchPremiumIds(onboardingUrlHelp);
        Log.d("itcamehere", onboardingUrlHelp);
        // Home image request, which uses the "?" query form because this path has no query of its
        // own.
        onboardingUrlHelp = ServerSettings.appServer() + "RIA/journal.php";
        onboardingUrlHelp+=buildQueryString();
        try {
            fetchHomeImages(onboardingUrlHelp);
        } catch (Exception e) {
            Log.d("thepremiumval", "here error " + e.getMessage());
            e.printStackTrace();
        }
        // All three pages are the same asset and differ only by pageType and fragment. For
        // example, premiumUrl ends up as
        // "weight.html?...&account=rstream&pageType=premium#slide6".
        onboardingUrl = "file:///android_asset/weight.html";
        premiumUrl = "file:///android_asset/weight.html";
        changePrefUrl = "file:///android_asset/weight.html";

        onboardingUrl += buildQueryString();
        premiumUrl += buildQueryString();
        changePrefUrl += buildQueryString();
        onboardingUrl += "&pageType=onboarding";
        premiumUrl += "&pageType=premium";
        premiumUrl+="#slide6";
        changePrefUrl += "&pageType=change";
        // The saved plan is appended only when it is non-empty.
        if (!prefs.getString("prefsPlan", "").equals("")) {
            changePrefUrl += "&prefs=";
            changePrefUrl += prefs.getString("prefsPlan", "");
        }
        // The fragment is added last so it stays after the whole query, including the optional
        // prefs parameter.
        changePrefUrl+="#change";

        // Runs last because it loads the URLs built above and relies on prefs, iapHelper, webView
        // and appContext being set.
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may have taken the static references already; only this one's are let go.
        if (activity == this) {
            activity = null;
            appContext = null;
        }
        super.onDestroy();
    }
}
