// Stand-in for Play Billing, which no registry here serves: only the members this app calls.
package com.android.billingclient.api;

/** The outcome of a billing call. */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult(" + responseCode + ")";
    }
}
