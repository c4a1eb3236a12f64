package com.belvalio.app.livescore.utils.inappbilling;

import java.util.HashMap;
import java.util.Map;

/**
 * The SKU details and owned purchases found by a query, by SKU. Missing ones are null.
 */
public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Returns null for any SKU the query did not report, so callers check before use.
     */
    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
}
