// Stand-in for Play Billing, which no registry here serves: only the members this app calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase of one product. */
public final class Purchase {
    private final String productId;
    private final String productType;
    private final int purchaseState;
    private final String purchaseToken;
    private final String orderId;
    boolean acknowledged;

    Purchase(String productId, String productType, int purchaseState, String purchaseToken, String orderId) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    /**
     * Package-only and absent from the library's Purchase; Store uses it to filter owned purchases
     * by type.
     */
    String getProductType() {
        return productType;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
