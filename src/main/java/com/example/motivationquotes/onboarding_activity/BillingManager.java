/*
 * Connects to the Play Billing client for the onboarding screens, fetches display prices, starts a
 * purchase flow for one product and replays owned purchases to grant premium. fetchPrice and
 * restorePurchases each build a new BillingClient into the shared field. On a successful
 * connection they call queryProductDetails, launchBillingFlow or queryExistingPurchases, which all
 * read that field, so those calls depend on one of the two entry points having run first. New
 * purchases (through onPurchasesUpdated) and queried ones both end in handlePurchase, which
 * acknowledges, stores entitlement flags in the package-named SharedPreferences, logs an analytics
 * purchase event and opens HomeActivity.
 */
package com.example.motivationquotes.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.motivationquotes.activities.HomeActivity;
import com.example.motivationquotes.newonboarding.PaymentActivity;
import com.example.motivationquotes.newonboarding.PricingActivity;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import daily.selfcare.affirmations.R;

import java.util.List;

/**
 * Registered as the purchases listener of every BillingClient it builds, so results of launched
 * purchase flows come back through onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    Context context;
    /**
     * Activity that shows the purchase UI and is finished after a purchase; onPurchasesUpdated
     * casts it to OnBoardingMainActivity when a cancel arrives.
     */
    Activity activity;
    /**
     * Holds the flags purchased, monthlySubscribed, sixMonthSubscribed, premiumapp and appOpened,
     * plus the currency code and prices cached by queryProductDetails.
     */
    SharedPreferences prefs;
    /**
     * Rebuilt for each purchased item in handlePurchase; it only logs the acknowledgement result.
     */
    AcknowledgePurchaseResponseListener consumeListener;
    /**
     * Set true by a successful connection in restorePurchases or a purchase update with code 0,
     * and cleared by the first USER_CANCELED update after that, so each arming allows at most one
     * skip script.
     */
    boolean awaitingResult;
    private PricingActivity pricingActivity;
    private PaymentActivity paymentActivity;

    public interface PriceListener {
        void onPriceReceived(String price);
    }

    // Implement the PurchasesUpdatedListener interface
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Receives results of flows started by launchBillingFlow: matching purchases go to
        // handlePurchase first, then the response code drives the cancel handling.
        paymentActivity = new PaymentActivity();
        pricingActivity = new PricingActivity();
        // Handle the purchase result here
        if (purchases != null) {
            // Only the first product id of each purchase is checked, by substring containment
            // against the three product id resources; each match passes a tag that handlePurchase
            // uses to pick which flag to set.
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sku))) {
                    // Handle the purchase update
                    handlePurchase(purchase,"premiumIAP");
                }
                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_monthly))) {
                    // Handle the purchase update
                    handlePurchase(purchase,"monthly");
                }
                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_sixmonth))) {
                    // Handle the purchase update
                    handlePurchase(purchase,"sixmonth");
                }
            }
        }
        // Runs after the purchase loop, so an update carrying both purchases and a cancel code has
        // both parts handled.
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if(awaitingResult) {
                    awaitingResult = false;
                    try {
                        // A missing key counts as true, so the skip script runs unless
                        // premiumFromSettings was stored as false; if the activity is not an
                        // OnBoardingMainActivity the cast throws and the inner catch absorbs it.
                        if (prefs.getBoolean("premiumFromSettings", true)) {
                            ((OnBoardingMainActivity) activity).webView.loadUrl("javascript:handleSkip('back')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Code 0 is BillingResponseCode.OK; any other code that is not a cancel leaves
                // awaitingResult as it is.
                if (billingResult.getResponseCode() == 0) {
                    awaitingResult = true;
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Constructor to initialize the BillingManager
    public BillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Starts false, so a cancel that arrives before any successful connection or OK update
        // does nothing.
        awaitingResult = false;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Shared by every method below and replaced by each call to restorePurchases or fetchPrice; it
     * is null until one of them has run, which isReady and the other calls would hit.
     */
    private BillingClient billingClient;
    // Method to restore purchases using the BillingClient
    public void restorePurchases(Context context, String productId, String type){
        // Builds a fresh client and, once connected with code 0, replays owned purchases of the
        // given type and then starts the purchase flow for productId. Connection is asynchronous,
        // so both steps run in the setup callback and this method returns at once.
        try {
            // Initialize the BillingClient with appropriate parameters
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // Start the billing client connection
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Query existing purchases using the BillingClient
                    if (billingResult.getResponseCode() == 0) {
                        // Armed before the flow is shown so that a user cancel reported by
                        // onPurchasesUpdated reaches the skip handling.
                        awaitingResult = true;
                        try {
                            // Both calls only start asynchronous requests, so the purchase query
                            // result and the flow result can arrive in either order.
                            queryExistingPurchases(context, type, billingClient);
                            launchBillingFlow(productId, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // No reconnection is attempted here; a new entry point call is what builds a
                    // new client.
                    Log.d("queryPurchases", "ended");
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchPrice(Context context, String type, String productId, PriceListener listener) {
        // Initialize the BillingClient and connect to Google Play
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Connects a fresh client and, on code 0, requests the display price of productId for the
        // listener and also rechecks owned purchases of the type, which can grant premium and move
        // to HomeActivity through handlePurchase.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The code is logged with a literal "0" appended, so an OK result of 0 logs as
                // "00".
                Log.d("billingresoponse",billingResult.getResponseCode()+"0");
                if (billingResult.getResponseCode() == 0) {
                    try {
                        // Kept in its own try so that a failure in the price query does not stop
                        // the purchase check below.
                        queryProductDetails(productId, listener,type);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        queryExistingPurchases(context, type, billingClient);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Requests details for one product and reports a price string per returned product. Nothing is
     * reported when productId is blank or the shared client is not ready, and a null productId
     * throws inside the try and is only printed.
     */
    public void queryProductDetails(String productId, PriceListener listener, String type) {
        try {
            // Set the product type to determine the model for the product details query
            final String productType;

            if (!productId.trim().isEmpty()) {
                if (billingClient.isReady()) {
                    // Only the type "lifetime" maps to a one-time INAPP product; every other type,
                    // including null, is queried as a subscription.
                    productType = type != null && type.trim().equals("lifetime") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
                    // Set up the QueryProductDetailsParams with the product ID and type
                    ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(productType)
                                    .build()
                    );

                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

                    // Query the product details using the BillingClient
                    billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // The format depends on type: lifetime gives price||micros,
                            // sixmonthIntro gives price:micros:period, monthly gives price b;b
                            // micros c;c period, and 6month appends c;c and one more period.
                            String productInfo;
                            try {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The listener is called once per product, so an OK result
                                    // with an empty list produces no callback at all.
                                    for (ProductDetails productDetails : productDetailsList) {
                                        // Process and handle the product details here
                                        productInfo = "";
                                        if (type != null && type.trim().equals("lifetime")) {
                                            try {
                                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                                    // Example: a formatted price of "$9.99" with 9990000
                                                    // micros gives "$9.99||9990000".
                                                    productInfo = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "||" +
                                                            productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("sixmonthIntro")) {
                                            try {
                                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                                    int mainPrice = 0;
                                                    int value = 0;
                                                    // With more than one offer the second offer (index
                                                    // 1) is read, with exactly one it is index 0; the
                                                    // first pricing phase (value 0) of that offer
                                                    // supplies the price.
                                                    if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                        mainPrice = 1;
                                                    }
                                                    // The billing period here always comes from offer 0,
                                                    // phase 0, even when the price came from offer 1.
                                                    productInfo = productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getFormattedPrice() + ":" + productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceAmountMicros() +
                                                            ":" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    // currencyCode is a single key shared by all types,
                                                    // so it holds whichever product was fetched last.
                                                    prefs.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    // Converts micros to major units, e.g. 4990000 /
                                                    // 1000000 = 4.99, stored as a float.
                                                    prefs.edit().putFloat("introCurrencyValue", (float) (productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000.0f)).apply();

                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "intro crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("monthly")) {
                                            try {
                                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                                    int mainPrice = 0;
                                                    int value = 0;
                                                    // Same offer choice as the intro branch: index 1
                                                    // when two or more offers exist, else index 0.
                                                    if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                        mainPrice = 1;
                                                    }
                                                    // Unlike the intro branch, the period here comes
                                                    // from the chosen offer's first phase.
                                                    productInfo = productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceAmountMicros()+"c;c" +
                                                            productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getBillingPeriod();
                                                    prefs.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceCurrencyCode()).apply();
                                                    // This value becomes the VALUE of the monthly
                                                    // analytics event in handlePurchase.
                                                    prefs.edit().putFloat("monthlyCurrencyValue", (float) (productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceAmountMicros() / 1000000.0f)).apply();
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "monthly crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("6month")) {
                                            try {
                                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                                    int mainPrice = 0;
                                                    int value = 0;
                                                    if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                        mainPrice = 1;
                                                    }
                                                    // Carries two periods: first the chosen offer's
                                                    // first-phase period, then offer 0's first-phase
                                                    // period; with a single offer both are the same.
                                                    productInfo = productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceAmountMicros()+"c;c"+
                                                            productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getBillingPeriod()+"c;c"+productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    prefs.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceCurrencyCode()).apply();
                                                    // This value becomes the VALUE of the six-month
                                                    // analytics event in handlePurchase.
                                                    prefs.edit().putFloat("sixMonthCurrencyValue", (float) (productDetails.getSubscriptionOfferDetails().get(mainPrice).getPricingPhases().getPricingPhaseList().get(value).getPriceAmountMicros() / 1000000.0f)).apply();
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "6month crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        }
                                        // A type outside the four names, a branch that threw, or
                                        // null offer details all still report an empty string for
                                        // that product.
                                        listener.onPriceReceived(productInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grants entitlement for one purchase tagged premiumIAP, monthly or sixmonth. The whole body
     * is skipped once any of the three entitlement flags is true, so a later purchase changes
     * nothing until a purchase query clears the flags. A PURCHASED item is acknowledged if needed,
     * flagged, logged and followed by a move to HomeActivity; any other state clears the
     * subscription flags.
     */
    void handlePurchase(Purchase purchase, String type) {
        if(!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consumeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("itempurchased", billingResult + "");
                    }
                };

                // Acknowledgement goes out for both one-time and subscription purchases through
                // the shared client field; its result only reaches the log.
                if (!purchase.isAcknowledged()) {
                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, consumeListener);
                }
                // The one-time purchase event carries currency and order id but no value.
                if (type != null && type.trim().equals("premiumIAP")) {
                    prefs.edit().putBoolean("purchased", true).apply();
                    try {
                        FirebaseAnalytics firebaseAnalytics =
                                FirebaseAnalytics.getInstance(context);
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CURRENCY, prefs.getString("currencyCode", ""));
                        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.getOrderId());
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any tag other than premiumIAP first clears both subscription flags; the
                    // monthly or sixmonth block below then sets the matching one again.
                    Log.d("purchased","one");
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                }

                // Subscription flags are cleared unless a subscription was just bought
                boolean clearAll = true;
                // Trace: for monthly, clearAll becomes false and only monthlySubscribed ends true;
                // for premiumIAP neither block runs, clearAll stays true and both subscription
                // flags are cleared once more.
                if(type != null && type.trim().equals("monthly")) {
                    clearAll = false;
                    prefs.edit().putBoolean("monthlySubscribed", true).apply();
                    try {
                        FirebaseAnalytics firebaseAnalytics =
                                FirebaseAnalytics.getInstance(context);
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CURRENCY, prefs.getString("currencyCode",""));
                        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.getOrderId());
                        // The monthly price cached by queryProductDetails; it is 0 if that price
                        // was never fetched.
                        params.putFloat(FirebaseAnalytics.Param.VALUE, (float) prefs.getFloat("monthlyCurrencyValue",0));
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(type != null && type.trim().equals("sixmonth")) {
                    clearAll = false;
                    prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
                    try {
                        FirebaseAnalytics firebaseAnalytics =
                                FirebaseAnalytics.getInstance(context);
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CURRENCY, prefs.getString("currencyCode",""));
                        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.getOrderId());
                        // The six-month price cached by the 6month branch of queryProductDetails,
                        // or 0 if never fetched.
                        params.putFloat(FirebaseAnalytics.Param.VALUE, (float) prefs.getFloat("sixMonthCurrencyValue",0));
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(clearAll) {
                    Log.d("purchased","two");
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                }
                // First-run path: appOpened is set, then the context is cast to Activity and
                // finished before HomeActivity starts; if the cast throws, both steps are skipped.
                // premiumapp is not updated on this path.
                if (!prefs.getBoolean("appOpened", false)) {
                        prefs.edit().putBoolean("appOpened", true).apply();
                    try {
                        Intent intent = new Intent(context, HomeActivity.class);
                        ((Activity) context).finish();
                        context.startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // premiumapp mirrors whether any of the three entitlement flags is now
                        // true.
                        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false))
                            prefs.edit().putBoolean("premiumapp", true).apply();
                        else
                            prefs.edit().putBoolean("premiumapp", false).apply();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    prefs.edit().putBoolean("appOpened", true).apply();
                    Log.d("appppurchased", "yes it is" +  " after " + prefs.getBoolean("appOpened", false));
                    Intent intent = new Intent(context, HomeActivity.class);
                    // NEW_TASK allows starting from a context that is not an Activity, and
                    // CLEAR_TOP removes activities above an existing HomeActivity in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                    // Finishes the activity passed to the constructor, not the context used to
                    // start HomeActivity.
                    activity.finish();
                }
                // Handle a successful purchase
                Log.d("purchased", "success");
            } else {
                // A pending purchase turns the one-time flag off until it completes; other states
                // that are not purchased only log.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.d("purchased", "pending");
                    prefs.edit().putBoolean("purchased", false).apply();

                } else {
                    Log.d("purchased", "not");
                }
                // Every state other than PURCHASED clears both subscription flags.
                prefs.edit().putBoolean("monthlySubscribed", false).apply();
                prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
            }
        }
    }

    /**
     * Requests details for productId and opens the purchase UI on the constructor's activity for
     * the matching product. It does nothing when the shared client is not ready, and the result
     * arrives later through onPurchasesUpdated.
     */
    public void launchBillingFlow(String productId, String type) {
        if(billingClient.isReady()) {
            // Same mapping as queryProductDetails: only "lifetime" is INAPP, everything else is
            // SUBS.
            final String productType = type != null && type.trim().equals("lifetime") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
            // Set up the QueryProductDetailsParams with the product ID and type
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
            );

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    try {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (ProductDetails product : productDetailsList) {
                                if (product != null) {
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> selOffer;
                                    String basePlan;

                                    String pId = product.getProductId();
                                    // One-time products are launched without an offer token.
                                    if (type != null && type.trim().equals("lifetime")) {
                                        basePlan = "";
                                        selOffer = ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(product)
                                                        .build()
                                        );
                                    } else {
                                        // Subscriptions use the offer token of the first offer
                                        basePlan = (product.getSubscriptionOfferDetails() != null) ? product.getSubscriptionOfferDetails().get(0).getOfferToken() : "";
                                        // When offer details are null, the empty string is still
                                        // passed as the offer token.
                                        selOffer = ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(product)
                                                        .setOfferToken(basePlan)
                                                        .build()
                                        );
                                    }
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productParams = selOffer;
                                    // Only a product whose id equals productId exactly starts the
                                    // flow.
                                    if (productId.equals(pId)) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productParams)
                                                .build();
                                        // Launch the billing flow
                                        billingClient.launchBillingFlow(activity, billingFlowParams);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Replays owned purchases of one product type through handlePurchase and clears the matching
     * flag when none are owned. lifetime queries INAPP for the premium_sku resource, 6month
     * queries subscriptions for the six-month resource, and any other type, including null,
     * queries subscriptions for the monthly resource. Callers pass the shared field as
     * billingClient, which handlePurchase also uses to acknowledge.
     */
    public void queryExistingPurchases(Context context, String type, BillingClient billingClient) {
        try {
            QueryPurchasesParams queryPurchasesParams;
            PurchasesResponseListener purchasesResponseListener;

            if(type != null && type.trim().equals("lifetime")) {
                queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

                purchasesResponseListener = new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        try {
                            if (purchases.isEmpty()) {
                                // An empty list clears purchased unless the response code is -1,
                                // in which case the stored flag is kept.
                                if (billingResult.getResponseCode() != -1) {
                                    prefs.edit().putBoolean("purchased", false).apply();
                                }
                            }
                            // A purchase whose first product does not contain the premium id is
                            // ignored here, unlike the subscription branches, which clear their
                            // flag.
                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sku))) {
                                    // Handle the purchase update
                                    handlePurchase(purchase,"premiumIAP");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }else if(type != null && type.trim().equals("6month")) {
                queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();

                purchasesResponseListener = new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        try {
                            if (purchases.isEmpty()) {
                                if (billingResult.getResponseCode() != -1) {
                                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                                }
                            }
                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_sixmonth))) {
                                    // Handle the purchase update
                                    handlePurchase(purchase,"sixmonth");
                                }else{
                                    // The flag ends as the last matching or non-matching purchase
                                    // in the list leaves it: an earlier match can grant it and a
                                    // later other subscription clears it.
                                    Log.d("nomoresubscirption","sixmonth");
                                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }else{
                queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();

                purchasesResponseListener = new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        try {
                            if (purchases.isEmpty()) {
                                if (billingResult.getResponseCode() != -1) {
                                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                                }
                            }
                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_monthly))) {
                                    // Handle the purchase update
                                    handlePurchase(purchase,"monthly");
                                } else {
                                    // Any owned subscription that is not the monthly product
                                    // clears monthlySubscribed; the log text is the same as in the
                                    // six-month branch.
                                    Log.d("nomoresubscirption", "sixmonth");
                                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }

            // The listener runs asynchronously, so the flags may change after this method has
            // returned.
            billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
