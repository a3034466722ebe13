// Stand-in for Play Billing's PurchaseHistoryResponseListener: told when purchase history arrives.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
