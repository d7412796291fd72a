/*
 * Runs a paywall screen that offers three plans (lifetime, six months and monthly) and styles its
 * cards, text and button for one of three package names. onCreate reads cached prices from the
 * "prefs.xml" preferences, formats them into the cards, and marks the six-month card as chosen to
 * match the initial selectedPlan of 1. A tap on a card restyles all three cards and writes
 * selectedPlan. The continue button reads that field to choose a product id and plan label for
 * BillingManager. loadProductPrices runs last and asks BillingManager for fresh prices, which are
 * written back under the same keys that onCreate reads. The close button and back share one path,
 * which sends a first-time user to HomeActivity.
 */
package com.example.motivationquotes.newonboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.onboarding_activity.BillingManager;

import daily.selfcare.affirmations.R;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import kotlin.text.StringsKt;

public final class PaymentActivity extends AppCompatActivity {

    /**
     * Built in onCreate from this activity. It fetches prices in loadProductPrices and receives
     * the product id and plan label in startPurchase, so neither may run before onCreate assigns
     * it.
     */
    private BillingManager billing;
    /**
     * Assigned in onCreate and read by every handler. It holds cached price strings ("lifetime",
     * "6month", "monthly"), product ids and flags such as "purchased" and "appopened".
     */
    private SharedPreferences prefs;

    // 0 = lifetime , 1 = 6month , 2 = monthly
    private int selectedPlan = 1; // default selected = 6 month
    /**
     * Fallback symbol used to split the lifetime price and to build the per-month line. onCreate
     * replaces it with the symbol for the stored currency code when that code is valid.
     */
    private String currencySymbol = "₹";
    private final ArrayList<Object> items = new ArrayList<>();


    /**
     * Stores a fetched six-month price under "6month", the key onCreate reads and splits on "b;b".
     * apply() updates the in-memory preferences at once and writes to disk later.
     */
    private static final void save6MonthPrice(final PaymentActivity activity, final String price) {
        activity.prefs.edit().putString("6month", price).apply();
    }

    /**
     * Stores a fetched lifetime price under "lifetime", which onCreate splits on "||" before
     * showing it.
     */
    private static final void saveLifetimePrice(final PaymentActivity activity, final String price) {
        activity.prefs.edit().putString("lifetime", price).apply();
    }

    /**
     * Stores a fetched monthly price under "monthly", the key onCreate reads for the monthly card.
     */
    private static final void saveMonthlyPrice(final PaymentActivity activity, final String price) {
        activity.prefs.edit().putString("monthly", price).apply();
    }

    /**
     * Marks the lifetime card as chosen. It gives the lifetime card the filled background and
     * white text, and gives the six-month container, the six-month card and the monthly card the
     * bordered background and black text. The theme (black, green or pink) is chosen by package
     * name. selectedPlan becomes 0 only after a known package has been styled.
     */
    private static final void selectLifetimePlan(
            final PaymentActivity activity,
            final LinearLayout blackLayout,
            final CardView lifetimeCard,
            final TextView lifeTimetv,
            final TextView lifetimetvonetime,
            final TextView lifetimetvprice,
            final CardView sixMonthCard,
            final CardView monthlyCard,
            final TextView sixmonth,
            final TextView sixmonthprice,
            final TextView sixmonthpermonth,
            final TextView monthly,
            final TextView monthlypermonth,
            final TextView monthlyprice,
            final View it
    ) {
        int color;
        String app = activity.getPackageName();
        if (app.equals("daily.motivational.quotes.free")) {
            blackLayout.setBackgroundResource(R.drawable.black_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.black_card_background);
            lifeTimetv.setTextColor(activity.getColor(R.color.white));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.white));
            lifetimetvprice.setTextColor(activity.getColor(R.color.white));
            sixMonthCard.setBackgroundResource(R.drawable.black_border_card);
            monthlyCard.setBackgroundResource(R.drawable.black_border_card);
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            color = activity.getColor(R.color.black);
        } else if (app.equals("daily.selfcare.affirmations")) {
            blackLayout.setBackgroundResource(R.drawable.green_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.green_card_background);
            lifeTimetv.setTextColor(activity.getColor(R.color.white));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.white));
            lifetimetvprice.setTextColor(activity.getColor(R.color.white));
            sixMonthCard.setBackgroundResource(R.drawable.green_border_card);
            monthlyCard.setBackgroundResource(R.drawable.green_border_card);
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            color = activity.getColor(R.color.black);
        } else {
            // For any other package name the method returns before touching selectedPlan, so a tap
            // changes neither the look nor the plan that will be bought.
            if (!app.equals("daily.bible.quotes.pictures")) {
                return;
            }

            blackLayout.setBackgroundResource(R.drawable.pink_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.pink_card_background);
            lifeTimetv.setTextColor(activity.getColor(R.color.white));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.white));
            lifetimetvprice.setTextColor(activity.getColor(R.color.white));
            sixMonthCard.setBackgroundResource(R.drawable.pink_border_card);
            monthlyCard.setBackgroundResource(R.drawable.pink_border_card);
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            color = activity.getColor(R.color.black);
        }

        // The monthly price colour is set after the branches from the black colour that every
        // branch assigns, so all three themes share this line.
        monthlyprice.setTextColor(color);
        activity.selectedPlan = 0;
    }

    /**
     * Marks the six-month plan as chosen. Its filled background goes on blackLayout, the container
     * that onCreate also fills at start, not on sixMonthCard. The monthly and lifetime cards get
     * the bordered look with black text, and the six-month texts turn white. Unknown package names
     * return early and leave selectedPlan unchanged.
     */
    private static final void selectSixMonthPlan(
            final PaymentActivity activity,
            final LinearLayout blackLayout,
            final CardView monthlyCard,
            final CardView lifetimeCard,
            final TextView monthly,
            final TextView monthlypermonth,
            final TextView monthlyprice,
            final TextView sixmonthprice,
            final TextView sixmonthpermonth,
            final TextView sixmonth,
            final TextView lifeTimetv,
            final TextView lifetimetvonetime,
            final TextView lifetimetvprice,
            final View it
    ) {
        String app = activity.getPackageName();
        if (app.equals("daily.motivational.quotes.free")) {
            blackLayout.setBackgroundResource(R.drawable.black_card_background);
            monthlyCard.setBackgroundResource(R.drawable.black_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.black_border_card);
            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            monthlyprice.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.white));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.white));
            int color = activity.getColor(R.color.white);
            sixmonth.setTextColor(color);
            lifeTimetv.setTextColor(activity.getColor(R.color.black));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.black));
            lifetimetvprice.setTextColor(activity.getColor(R.color.black));
        } else if (app.equals("daily.selfcare.affirmations")) {
            blackLayout.setBackgroundResource(R.drawable.green_card_background);
            monthlyCard.setBackgroundResource(R.drawable.green_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.green_border_card);

            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            monthlyprice.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.white));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.white));
            int color = activity.getColor(R.color.white);
            sixmonth.setTextColor(color);
            lifeTimetv.setTextColor(activity.getColor(R.color.black));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.black));
            lifetimetvprice.setTextColor(activity.getColor(R.color.black));
        } else {
            if (!app.equals("daily.bible.quotes.pictures")) return;

            blackLayout.setBackgroundResource(R.drawable.pink_card_background);
            monthlyCard.setBackgroundResource(R.drawable.pink_border_card);
            lifetimeCard.setBackgroundResource(R.drawable.pink_border_card);
            monthly.setTextColor(activity.getColor(R.color.black));
            monthlypermonth.setTextColor(activity.getColor(R.color.black));
            monthlyprice.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.white));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.white));
            int color = activity.getColor(R.color.white);
            sixmonth.setTextColor(color);
            lifeTimetv.setTextColor(activity.getColor(R.color.black));
            lifetimetvonetime.setTextColor(activity.getColor(R.color.black));
            lifetimetvprice.setTextColor(activity.getColor(R.color.black));
        }

        // Reached only for one of the three known packages, so the value 1 always matches the
        // styling that was just applied.
        activity.selectedPlan = 1;
    }

    /**
     * Marks the monthly plan as chosen. The monthly card is filled with white text, and
     * blackLayout and the lifetime card get the theme's bordered drawable with black text. The
     * branch records that drawable in borderCard, so the lifetime card is styled once after the
     * branches.
     */
    private static final void selectMonthlyPlan(
            final PaymentActivity activity,
            final CardView monthlyCard,
            final TextView monthly,
            final TextView monthlypermonth,
            final TextView monthlyprice,
            final TextView sixmonth,
            final TextView sixmonthprice,
            final TextView sixmonthpermonth,
            final LinearLayout blackLayout,
            final CardView lifetimeCard,
            final TextView lifeTimetv,
            final TextView lifetimetvonetime,
            final TextView lifetimetvprice,
            final View it
    ) {
        int borderCard;
        String app = activity.getPackageName();
        if (app.equals("daily.motivational.quotes.free")) {
            monthlyCard.setBackgroundResource(R.drawable.black_card_background);
            monthly.setTextColor(activity.getColor(R.color.white));
            monthlypermonth.setTextColor(activity.getColor(R.color.white));
            monthlyprice.setTextColor(activity.getColor(R.color.white));
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            blackLayout.setBackgroundResource(R.drawable.black_border_card);
            borderCard = R.drawable.black_border_card;
        } else if (app.equals("daily.selfcare.affirmations")) {
            monthlyCard.setBackgroundResource(R.drawable.green_card_background);
            monthly.setTextColor(activity.getColor(R.color.white));
            monthlypermonth.setTextColor(activity.getColor(R.color.white));
            monthlyprice.setTextColor(activity.getColor(R.color.white));
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            blackLayout.setBackgroundResource(R.drawable.green_border_card);
            borderCard = R.drawable.green_border_card;
        } else {
            // For an unknown package it returns here, before borderCard is read, so borderCard is
            // always assigned when it is used.
            if (!app.equals("daily.bible.quotes.pictures")) {
                return;
            }

            monthlyCard.setBackgroundResource(R.drawable.pink_card_background);
            monthly.setTextColor(activity.getColor(R.color.white));
            monthlypermonth.setTextColor(activity.getColor(R.color.white));
            monthlyprice.setTextColor(activity.getColor(R.color.white));
            sixmonth.setTextColor(activity.getColor(R.color.black));
            sixmonthprice.setTextColor(activity.getColor(R.color.black));
            sixmonthpermonth.setTextColor(activity.getColor(R.color.black));
            blackLayout.setBackgroundResource(R.drawable.pink_border_card);
            borderCard = R.drawable.pink_border_card;
        }

        lifetimeCard.setBackgroundResource(borderCard);
        lifeTimetv.setTextColor(activity.getColor(R.color.black));
        lifetimetvonetime.setTextColor(activity.getColor(R.color.black));
        int color = activity.getColor(R.color.black);
        lifetimetvprice.setTextColor(color);
        activity.selectedPlan = 2;
    }

    /**
     * Turns selectedPlan into a product id and a plan label. The id is read from preferences with
     * a fallback per plan, and the label matches the key under which that plan's price is cached.
     * Both are passed with the activity to BillingManager.restorePurchases. Any selectedPlan
     * outside 0 to 2 returns without calling billing.
     */
    private static final void startPurchase(final PaymentActivity activity, final View it) {
        String plan;
        String productId;
        BillingManager billing;
        switch (activity.selectedPlan) {
            case 0:
                billing = activity.billing;
                SharedPreferences lifetimePrefs = activity.prefs;
                // A null prefs would give a null product id, which is passed on unchanged.
                productId = lifetimePrefs != null
                        ? lifetimePrefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios4")
                        : null;
                plan = "lifetime";
                break;
            case 1:
                billing = activity.billing;
                SharedPreferences sixMonthPrefs = activity.prefs;
                productId = sixMonthPrefs != null
                        ? sixMonthPrefs.getString("six_month_premiumId", "6month_premium_ios4")
                        : null;
                plan = "6month";
                break;

            case 2:

                billing = activity.billing;
                SharedPreferences monthlyPrefs = activity.prefs;
                productId = monthlyPrefs != null
                        ? monthlyPrefs.getString("monthly_premiumId", "monthly_premium_ios4")
                        : null;
                plan = "monthly";
                break;

            default:
                return;
        }
        // billing, productId and plan are assigned in every case that does not return, so they are
        // all set here.
        billing.restorePurchases(activity, productId, plan);
    }

    /**
     * The close button reuses onBackPressed, so it gets the same first-launch redirect to
     * HomeActivity as the system back action.
     */
    private static final void closePayment(final PaymentActivity activity, final View it) {
        activity.onBackPressed();
    }

    /**
     * The string has no percent escapes, so decoding returns it unchanged before it is opened
     * through openUrl. Any exception, including the checked encoding exception that decode
     * declares, is swallowed and the tap does nothing.
     */
    private static final void openSubscriptionTerms(final PaymentActivity activity, final View it) {
        try {
            String url = URLDecoder.decode(
                    "https://subscriptions.example/subscription-terms.html",
                    StandardCharsets.UTF_8.name()
            );
            activity.openUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Opens ShowPrivacyTerms with one extra whose key and value are both "privacy". The terms
     * handler uses the same screen with a different key.
     */
    private static final void openPrivacyPolicy(final PaymentActivity activity, final View it) {

        try {

            Intent intent = new Intent(activity, ShowPrivacyTerms.class);
            intent.putExtra("privacy", "privacy");
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch as the privacy handler, but the only extra is "termsofuse" with the same string
     * as its value.
     */
    private static final void openTermsOfUse(final PaymentActivity activity, final View it) {

        try {

            Intent intent = new Intent(activity, ShowPrivacyTerms.class);
            intent.putExtra("termsofuse", "termsofuse");
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches prices only while "purchased" is false. It makes three fetchPrice calls, each with a
     * plan label and a product id from preferences that falls back to a default. Each callback
     * saves the returned string under the key onCreate reads. onCreate calls this after it has
     * already shown the cached values, so fetched prices appear only the next time the screen is
     * created. It needs prefs and billing set, so it must not run before onCreate assigns them.
     */
    public final void loadProductPrices() {
        SharedPreferences preferences = this.prefs;
        if (!preferences.getBoolean("purchased", false)) {
            BillingManager manager = this.billing;
            SharedPreferences idPrefs = this.prefs;
            // This fallback id differs from the lifetime fallback in startPurchase, so the two
            // agree only when "lifeTime_premiumId" is stored.
            String lifetimeId = idPrefs.getString("lifeTime_premiumId", "lifetime_iap");
            manager.fetchPrice(this, "lifetime", lifetimeId, (priceValue) -> {
                saveLifetimePrice(this, priceValue);
            });

            manager = this.billing;
            idPrefs = this.prefs;
            String monthlyId = idPrefs.getString("monthly_premiumId", "monthly_premium_ios4");
            manager.fetchPrice(this, "monthly", monthlyId, (priceValue) -> {
                saveMonthlyPrice(this, priceValue);
            });

            manager = this.billing;
            idPrefs = this.prefs;
            String sixMonthId = idPrefs.getString("six_month_premiumId", "6month_premium_ios4");
            manager.fetchPrice(this, "6month", sixMonthId, (priceValue) -> {
                save6MonthPrice(this, priceValue);
            });
        }
    }

    public final void openUrl(String url) {

        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Log.d("feregrghh", "url: " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browser opens in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            Log.d("feregrghh", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On the first back action, while "appopened" is false, it sets the flag, starts HomeActivity
     * and finishes this activity. super.onBackPressed still runs afterwards in every case. Later
     * back actions skip the redirect. If reading prefs throws, for example because prefs is still
     * null, the catch still goes to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        try {
            SharedPreferences preferences = this.prefs;
            if (!preferences.getBoolean("appopened", false)) {
                if (this.prefs != null) {
                    this.prefs.edit().putBoolean("appopened", true).apply();
                }
                Intent intent = new Intent(this, HomeActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        } catch (Exception e) {
            Intent i = new Intent(this, HomeActivity.class);
            this.startActivity(i);
            this.finish();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment);


        this.billing = new BillingManager(this, this);

        // Values are shared only with code that opens the same preferences name in private mode.
        prefs = this.getSharedPreferences("prefs.xml", MODE_PRIVATE);
        if (this.prefs != null) {
            // "RanBefore" is reset to false every time this screen is created.
            this.prefs.edit().putBoolean("RanBefore", false).apply();
        }

        ImageView closebtn = this.findViewById(R.id.payment_close);
        final CardView lifetimeCard = this.findViewById(R.id.c11);
        final CardView sixMonthCard = this.findViewById(R.id.c2);
        final CardView monthlyCard = this.findViewById(R.id.c3);
        final TextView lifeTimetv = this.findViewById(R.id.tv_lifetime);
        final TextView lifetimetvonetime = this.findViewById(R.id.tv_lifetime_onetime);
        final TextView lifetimetvprice = this.findViewById(R.id.tv_lifetime_price);

        final Button purchase = this.findViewById(R.id.continue_payment);
        final TextView privacy = this.findViewById(R.id.privacy);
        final TextView subsriptiontext = this.findViewById(R.id.subscription);
        final TextView termsofuse = this.findViewById(R.id.terms);

        final LinearLayout blackLayout = this.findViewById(R.id.ll_black);
        final TextView sixmonth = this.findViewById(R.id.tv_sixmonth);
        final TextView sixmonthprice = this.findViewById(R.id.tv_sixmonth_price);
        final TextView sixmonthpermonth = this.findViewById(R.id.tv_sixmonth_permonth);
        final TextView monthly = this.findViewById(R.id.tv_monthly);
        final TextView monthlyprice = this.findViewById(R.id.tv_monthly_price);
        final TextView monthlypermonth = this.findViewById(R.id.tv_monthly_permonth);
        LinearLayout llparent = this.findViewById(R.id.ll);

        SharedPreferences lifetimePrefs = this.prefs;
        // String.valueOf turns a null from a missing prefs into the text "null". The try block
        // below recomputes the value anyway.
        String lifetimePrice = String.valueOf(lifetimePrefs != null ? lifetimePrefs.getString("lifetime", "") : null);

        try {
            String storedLifetime;

            SharedPreferences storedPrefs = this.prefs;

            if (storedPrefs != null) {
                storedLifetime = storedPrefs.getString("lifetime", "");
            } else {
                storedLifetime = null;
            }


            lifetimePrice = String.valueOf(storedLifetime);

            String firstPart;
            // Kotlin's split treats "||" as a literal delimiter, not a regular expression, and
            // returns the text before the first "||". A string without the delimiter comes back
            // whole, and an empty stored value gives an empty label.
            List priceParts = StringsKt.split(
                    lifetimePrice,
                    new String[]{"||"},
                    false, 0
            );
            if (priceParts != null) {
                firstPart = (String) priceParts.get(0);
            } else {
                firstPart = null;
            }
            lifetimePrice = String.valueOf(firstPart);
            lifetimetvprice.setText(lifetimePrice);
        } catch (Exception e) {
        }



        /*sixmonth prix*/
        SharedPreferences sixMonthPrefs = this.prefs;
        // String.split takes a regular expression, and "b;b" contains no special characters, so
        // this splits on that literal text and keeps the first piece. An empty stored value leaves
        // the six-month price showing only "*".
        String sixMonthText = String.valueOf(sixMonthPrefs != null ? sixMonthPrefs.getString("6month", "") : null).split("b;b")[0];

        SharedPreferences macroPrefs = this.prefs;
        // Raw six-month number, parsed below. A missing key gives "", which makes parseFloat
        // throw.
        String sixM = String.valueOf(macroPrefs != null ? macroPrefs.getString("sixmonthmacro", "") : null);
        sixmonthprice.setText(sixMonthText + "*");

        // Fallback per-month amount "300.00", kept when the currency code or the six-month number
        // cannot be parsed.
        String currText = String.format("%.02f", 300.0F);

        try {

            SharedPreferences currencyPrefs = this.prefs;
            String currencyCode = String.valueOf(currencyPrefs != null ? currencyPrefs.getString("currencyCode", "INR") : null);
            // An unknown code makes getInstance throw, so the default symbol and "300.00" both
            // stay. If only parseFloat fails, the symbol is already updated and the amount stays
            // "300.00".
            Currency currency = Currency.getInstance(String.valueOf(currencyCode));

            String symbol = currency.getSymbol();
            this.currencySymbol = symbol;
            /*six month*/
            currText = String.format("%.02f", Float.parseFloat(sixM) / 6000000);
        } catch (Exception e) {
        }
/*six month*/
         try {

            String afterSymbol;
            String digits;
            // If the lifetime price does not contain the current symbol, the list has one element
            // and get(1) throws. The catch then leaves the six-month per-month text unset.
            List lifePrice = StringsKt.split(lifetimePrice, new String[]{currencySymbol}, false, 0);

            afterSymbol = lifePrice != null
                    ? (String) lifePrice.get(1)
                    : null;
            if (afterSymbol != null) {
                digits = afterSymbol.replace(",", "");
            } else {
                digits = null;
            }
            // throws when fewer than two characters follow the symbol, which leaves the per-month text unset
            if (digits != null) {
                digits.charAt(1);
            }

            // The amount comes from currText, the six-month figure. The lifetime parsing above
            // only decides whether this line is reached. With "₹" and "200.00" the text is
            // "*That's ₹200.00" followed by a new line and " /month".
            final String perMonthText = "*That's " + this.currencySymbol + currText + "\n /month";

            sixmonthpermonth.setText(perMonthText);

        } catch (Exception e) {
        }


        /*monthly*/

        SharedPreferences monthlyPrefs = this.prefs;
        // Same first-piece split on "b;b" as the six-month price, but without the trailing "*".
        String monthlyText = String.valueOf(monthlyPrefs != null ? monthlyPrefs.getString("monthly", "") : null).split("b;b")[0];
        monthlyprice.setText(monthlyText);


        llparent.setBackgroundColor(Color.TRANSPARENT);

        // The initial look matches selectedPlan's default of 1: the six-month container is filled
        // and every card is bordered. Changing that default means changing this styling too. An
        // unknown package keeps the layout's own drawables.
        if (this.getPackageName().equals("daily.selfcare.affirmations")) {
            lifetimeCard.setBackgroundResource(R.drawable.green_border_card);
            sixMonthCard.setBackgroundResource(R.drawable.green_border_card);
            monthlyCard.setBackgroundResource(R.drawable.green_border_card);

            blackLayout.setBackgroundResource(R.drawable.green_card_background);


        } else if (this.getPackageName().equals("daily.motivational.quotes.free")) {
            lifetimeCard.setBackgroundResource(R.drawable.black_border_card);
            sixMonthCard.setBackgroundResource(R.drawable.black_border_card);
            monthlyCard.setBackgroundResource(R.drawable.black_border_card);
            blackLayout.setBackgroundResource(R.drawable.black_card_background);
        } else if (this.getPackageName().equals("daily.bible.quotes.pictures")) {
            lifetimeCard.setBackgroundResource(R.drawable.pink_border_card);
            sixMonthCard.setBackgroundResource(R.drawable.pink_border_card);
            monthlyCard.setBackgroundResource(R.drawable.pink_border_card);
            blackLayout.setBackgroundResource(R.drawable.pink_card_background);
        }

        // Each listener passes the views captured here, so the select methods always restyle these
        // same instances.
        lifetimeCard.setOnClickListener((v) -> {
            selectLifetimePlan(this, blackLayout, lifetimeCard, lifeTimetv, lifetimetvonetime, lifetimetvprice, sixMonthCard, monthlyCard, sixmonth, sixmonthprice, sixmonthpermonth, monthly, monthlypermonth, monthlyprice, v);
        });

        sixMonthCard.setOnClickListener((v) -> {
            selectSixMonthPlan(this, blackLayout, monthlyCard, lifetimeCard, monthly, monthlypermonth, monthlyprice, sixmonthprice, sixmonthpermonth, sixmonth, lifeTimetv, lifetimetvonetime, lifetimetvprice, v);
        });

        monthlyCard.setOnClickListener((v) -> {
            selectMonthlyPlan(this, monthlyCard, monthly, monthlypermonth, monthlyprice, sixmonth, sixmonthprice, sixmonthpermonth, blackLayout, lifetimeCard, lifeTimetv, lifetimetvonetime, lifetimetvprice, v);
        });
        // The continue button takes the filled drawable of the same theme chosen for the cards.
        if (this.getPackageName().equals("daily.selfcare.affirmations")) {
            purchase.setBackgroundResource(R.drawable.green_card_background);
        } else if (this.getPackageName().equals("daily.motivational.quotes.free")) {
            purchase.setBackgroundResource(R.drawable.black_card_background);
        } else if (this.getPackageName().equals("daily.bible.quotes.pictures")) {
            purchase.setBackgroundResource(R.drawable.pink_card_background);
        }

        SharedPreferences logPrefs = prefs;
        // Logs the "monthlySubscribed" flag, which defaults to true when missing. Nothing else on
        // this screen reads it.
        Log.d("oooooooooo", String.valueOf(logPrefs != null ? Boolean.valueOf(logPrefs.getBoolean("monthlySubscribed", true)) : null));

        // A purchase uses whatever selectedPlan holds at tap time, so with no card tapped it is
        // the six-month plan.
        purchase.setOnClickListener((v) -> {
            startPurchase(this, v);
        });

        closebtn.setOnClickListener((v) -> {
            closePayment(this, v);
        });

        subsriptiontext.setOnClickListener((v) -> {
            openSubscriptionTerms(this, v);
        });

        privacy.setOnClickListener((v) -> {
            openPrivacyPolicy(this, v);
        });

        termsofuse.setOnClickListener((v) -> {
            openTermsOfUse(this, v);
        });


        // Called last, so the prices shown above come from an earlier fetch, and any new values
        // are saved for a later visit.
        this.loadProductPrices();


    }


}
