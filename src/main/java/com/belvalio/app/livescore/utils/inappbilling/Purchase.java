/*
 * Parses one purchase reply's JSON into its product id, package name and purchase token, keeping
 * the raw text for toString.
 */
package com.belvalio.app.livescore.utils.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (INAPP_PURCHASE_DATA JSON). Its signature is not checked.
 */
public class Purchase {
    String mSku;
    String mPackageName;
    String mToken;
    String mJson;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        mJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException out of the constructor; optString turns a missing
        // key into an empty string, never null.
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mPackageName = o.optString("packageName");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    public String getPackageName() { return mPackageName; }
    public String getToken() { return mToken; }

    @Override
    public String toString() {
        return "Purchase:" + mJson;
    }
}
