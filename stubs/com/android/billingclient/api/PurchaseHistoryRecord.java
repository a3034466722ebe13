// Stand-in for Play Billing's PurchaseHistoryRecord: a past purchase's product id (only tests ever make one).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String sku;

    /** For tests only; see BillingClient.addPurchaseHistoryRecordForTest. */
    public PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
