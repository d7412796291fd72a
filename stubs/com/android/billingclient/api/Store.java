// Stand-in for Play Billing, which no registry here serves: only the members this app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store behind the stand-in BillingClient: a small catalogue of the app's default product ids
 * with their prices, and the purchases this user owns, none to begin with. A launched purchase
 * flow is cancelled, as nobody pays, unless a test has armed it with completeNextFlow; only a
 * test's own call adds a purchase.
 */
public final class Store {
    static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    static final List<Purchase> OWNED = new ArrayList<>();
    static Integer nextFlowState;
    private static int orders;

    static {
        for (String id : Arrays.asList("rstream_premium__iap_ios4", "lifetime_iap_ios4", "lifetime_iap")) {
            CATALOGUE.put(id, new ProductDetails(id, BillingClient.ProductType.INAPP,
                    new ProductDetails.OneTimePurchaseOfferDetails("$29.99", 29_990_000L), null));
        }
        subscription("monthly_premium_ios4", offer("monthly-base", phase("$4.99", 4_990_000L, "P1M")));
        subscription("6month_premium_ios4",
                offer("6month-trial", phase("Free", 0L, "P3D"), phase("$19.99", 19_990_000L, "P6M")),
                offer("6month-base", phase("$19.99", 19_990_000L, "P6M")));
        subscription("6month_premium_yearly_annual_india",
                offer("6month-intro", phase("$9.99", 9_990_000L, "P6M"), phase("$19.99", 19_990_000L, "P6M")),
                offer("6month-intro-base", phase("$19.99", 19_990_000L, "P6M")));
    }

    private Store() {
    }

    private static ProductDetails.PricingPhase phase(String price, long micros, String period) {
        return new ProductDetails.PricingPhase(price, micros, "USD", period);
    }

    private static ProductDetails.SubscriptionOfferDetails offer(String token, ProductDetails.PricingPhase... phases) {
        return new ProductDetails.SubscriptionOfferDetails(token, new ProductDetails.PricingPhases(Arrays.asList(phases)));
    }

    private static void subscription(String id, ProductDetails.SubscriptionOfferDetails... offers) {
        CATALOGUE.put(id, new ProductDetails(id, BillingClient.ProductType.SUBS, null, Arrays.asList(offers)));
    }

    static synchronized Purchase newPurchase(ProductDetails product, int state) {
        orders++;
        Purchase purchase = new Purchase(product.getProductId(), product.productType, state, "token-" + orders, "GPA.0000-" + orders);
        OWNED.add(purchase);
        return purchase;
    }

    /** For tests: this user now owns the product, in the given Purchase.PurchaseState. */
    public static Purchase addPurchase(String productId, int state) {
        return newPurchase(CATALOGUE.get(productId), state);
    }

    /** For tests: the next launched flow ends with a purchase in the given state. */
    public static synchronized void completeNextFlow(int state) {
        nextFlowState = state;
    }

    /** For tests: back to no purchases and no armed flow. */
    public static synchronized void reset() {
        OWNED.clear();
        nextFlowState = null;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            if (purchase.getProductType().equals(productType)) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    static synchronized void acknowledge(String purchaseToken) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
    }

    static synchronized Integer takeNextFlowState() {
        Integer state = nextFlowState;
        nextFlowState = null;
        return state;
    }

    static List<ProductDetails> describe(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ProductDetails found = CATALOGUE.get(product.productId);
            if (found != null && found.productType.equals(product.productType)) {
                details.add(found);
            }
        }
        return Collections.unmodifiableList(details);
    }
}
