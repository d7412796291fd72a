// Stand-in for Play Billing, which no registry here serves: only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/** A connection to the store; its answers come from Store. */
public final class BillingClient {
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the library's builder keeps it to bind to the Play Store
        // service.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and reports OK on the calling thread. The library binds to a service
        // and answers later.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // Answers synchronously with catalogue matches; the library answers later after asking the
        // Play Store.
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), Store.describe(params.products));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), Store.owned(params.productType));
    }

    /** Shows the store's purchase sheet: cancelled, unless a test armed Store.completeNextFlow. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No sheet is shown and the activity is ignored: the flow ends at once as cancelled or as
        // an armed purchase.
        Integer state = Store.takeNextFlowState();
        if (state == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            ProductDetails product = params.productDetailsParams.get(0).productDetails;
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(Store.newPurchase(product, state)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Store.acknowledge(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks nothing here; the library's build throws when no listener is set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
