// Stand-in for Play Billing's SkuDetails: a product's id (only tests ever make one).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /** For tests only; see BillingClient.addSkuDetailsForTest. */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
