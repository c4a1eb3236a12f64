// Stand-in for the app store's billing service (what binding to
// "com.android.vending.billing.InAppBillingService.BIND" reaches on a device). It knows the six star
// packs and answers unpaid: no purchases, and the buy screen ends cancelled by the user. Only a test's
// own call to setPaid makes a pack bought (then listed as owned until consumed).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreStandIn extends IInAppBillingService.Stub {

    private static final String PACK = "com.belvalio.app.livescore.iap.star";
    private static final String[] PRICES = {"$0.99", "$1.99", "$4.99", "$9.99", "$19.99", "$49.99"};

    private final Context context;
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    public StoreStandIn(Context context) {
        this.context = context;
    }

    /** For tests only: the given pack counts as bought until it is consumed. */
    public void setPaid(String sku) {
        paid.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (int i = 1; i <= PRICES.length; i++) {
                if (sku.equals(PACK + i)) {
                    details.add(json("productId", sku, "type", type, "price", PRICES[i - 1],
                            "title", "Star pack " + i));
                }
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // The buy screen is a local activity that finishes at once, with no payment UI shown.
        Intent intent = new Intent(context, BuyScreen.class);
        if (paid.contains(sku)) {
            intent.putExtra("INAPP_PURCHASE_DATA", purchase(packageName, sku));
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
        return reply;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(paid);
        ArrayList<String> data = new ArrayList<>();
        for (String sku : skus) {
            data.add(purchase(packageName, sku));
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return reply;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // 8: BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
        return paid.remove(purchaseToken.substring("token:".length())) ? 0 : 8;
    }

    private static String purchase(String packageName, String sku) {
        return json("packageName", packageName, "productId", sku, "purchaseToken", "token:" + sku);
    }

    private static String json(String... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    /** The store's buy screen: the user pays only for a pack a test set paid, else cancels. */
    public static class BuyScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No INAPP_DATA_SIGNATURE is returned beside the purchase data, unlike the store's buy
            // result.
            String data = getIntent().getStringExtra("INAPP_PURCHASE_DATA");
            // 1: BILLING_RESPONSE_RESULT_USER_CANCELED
            setResult(data != null ? RESULT_OK : RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", data != null ? 0 : 1).putExtra("INAPP_PURCHASE_DATA", data));
            finish();
        }
    }
}
