/*
 * startSetup binds the service and stores the binder in mService, which the query, purchase and
 * consume calls use, so those need a finished setup. Queries and consumes take mService once, run
 * on a new thread and deliver through post, which drops results once dispose has cleared
 * mConnection. A purchase spans two calls: launchPurchaseFlow records the request code, SKU and
 * listener, and handleActivityResult, fed from the activity's onActivityResult, matches them and
 * clears the listener.
 */
package com.belvalio.app.livescore.utils.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service (Play Billing API v3, in-app items only). Queries and
 * consumes run off the main thread; every listener is called on the main thread, and none after
 * dispose(). Purchase signatures are not verified, so the public key is not used.
 */
public class IabHelper {
    /**
     * Codes from the service are passed on as they are, with 0 meaning success. The negative codes
     * are set here for failures on this side of the call.
     */
    private static final int API = 3;
    private static final String INAPP = "inapp";
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection mConnection;
    private IInAppBillingService mService;
    /**
     * State of the one purchase flow in progress. A new launch overwrites it, so only the latest
     * flow's result is reported.
     */
    private int mRequestCode;
    private String mSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    /** Binds to the store's billing service and reports whether it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This callback runs on the main thread, so the setup listener is called there
                // directly.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    response = mService.isBillingSupported(API, mContext.getPackageName(), INAPP);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The connection object is kept, so later calls see a null service until
                // onServiceConnected runs again, which also reports setup to the listener again.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose skips unbinding; since post needs a connection, no later async
            // result is delivered either.
            mConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device"));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // No SKU details are asked for, so the inventory holds owned items only.
        queryInventoryAsync(false, null, listener);
    }

    /** Queries the owned items and, when asked, the details of the given SKUs. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // The binder is read once here. A dispose during the query does not change what the thread
        // uses, only whether its result is delivered.
        final IInAppBillingService service = mService;
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result;
            try {
                result = queryPurchases(service, inv);
                // Details are queried only after purchases succeed. The listener always gets the
                // inventory, which is partial or empty when a step fails.
                if (result.isSuccess() && querySkuDetails) {
                    result = querySkuDetails(service, moreSkus, inv);
                }
            } catch (RemoteException e) {
                result = new IabResult(REMOTE_EXCEPTION, "Remote exception while querying inventory");
            } catch (JSONException e) {
                result = new IabResult(BAD_RESPONSE, "Error parsing inventory");
            }
            final IabResult r = result;
            post(() -> listener.onQueryInventoryFinished(r, inv));
        }).start();
    }

    private IabResult queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException {
        String token = null;
        // getPurchases replies in pages. Each reply's continuation token asks for the next page,
        // and a null token ends the loop.
        do {
            Bundle reply = service.getPurchases(API, mContext.getPackageName(), INAPP, token);
            int response = reply.getInt("RESPONSE_CODE");
            if (response != 0) return new IabResult(response, "Error getting purchases");
            for (String data : reply.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(data);
                // Purchases are keyed by SKU, so a SKU repeated across pages keeps the last
                // purchase read.
                inv.mPurchaseMap.put(purchase.getSku(), purchase);
            }
            token = reply.getString("INAPP_CONTINUATION_TOKEN");
        } while (token != null);
        return new IabResult(0, "Inventory refresh successful");
    }

    private IabResult querySkuDetails(IInAppBillingService service, List<String> skus, Inventory inv) throws RemoteException, JSONException {
        Bundle request = new Bundle();
        // The list is copied because the Bundle takes an ArrayList.
        request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle reply = service.getSkuDetails(API, mContext.getPackageName(), INAPP, request);
        int response = reply.getInt("RESPONSE_CODE");
        if (response != 0) return new IabResult(response, "Error getting SKU details");
        for (String json : reply.getStringArrayList("DETAILS_LIST")) {
            SkuDetails details = new SkuDetails(INAPP, json);
            inv.mSkuMap.put(details.getSku(), details);
        }
        return new IabResult(0, "SKU details loaded");
    }

    /** Opens the store's buy screen; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle reply = mService.getBuyIntent(API, mContext.getPackageName(), sku, INAPP, extraData);
            int response = reply.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent buyIntent = reply.getParcelable("BUY_INTENT");
            // These are recorded only once a buy intent exists, so an early error leaves an
            // earlier flow's state untouched.
            mRequestCode = requestCode;
            mSku = sku;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        } catch (IntentSender.SendIntentException e) {
            // No result will come back for this flow, so its listener is cleared before the
            // failure is reported.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(SEND_INTENT_FAILED, "Failed to send intent"), null);
        }
    }

    /** Returns true when the result belongs to the purchase flow, after reporting it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no flow pending, are left to the caller.
        // Because the listener is cleared before reporting, a repeated result returns false.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // A missing intent counts as a cancel, and a missing code as 0. Example: RESULT_CANCELED
        // with code 0 is reported as USER_CANCELED, and RESULT_OK with code 7 is reported as 7.
        int response = data == null ? USER_CANCELED : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != Activity.RESULT_OK || response != 0) {
            listener.onIabPurchaseFinished(new IabResult(response != 0 ? response : USER_CANCELED, "Purchase not completed"), null);
            return true;
        }
        String json = data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            Purchase purchase = new Purchase(json == null ? "{}" : json);
            // A result without purchase data, or for another product, ends the flow as a failure.
            boolean bought = purchase.getSku().equals(mSku);
            listener.onIabPurchaseFinished(new IabResult(bought ? 0 : BAD_RESPONSE, bought ? "Success" : "No purchase of " + mSku),
                    bought ? purchase : null);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Failed to parse purchase data"), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService service = mService;
        new Thread(() -> {
            int response;
            try {
                // Consuming by token lets the same item be bought again. The reply code goes to
                // the listener unchanged, or REMOTE_EXCEPTION when the call fails.
                response = service.consumePurchase(API, mContext.getPackageName(), purchase.getToken());
            } catch (RemoteException e) {
                response = REMOTE_EXCEPTION;
            }
            final IabResult result = new IabResult(response, "Consume " + purchase.getSku());
            post(() -> listener.onConsumeFinished(purchase, result));
        }).start();
    }

    /** Unbinds from the store; results still pending are dropped. */
    public void dispose() {
        if (mConnection != null) mContext.unbindService(mConnection);
        mConnection = null;
        mService = null;
        mPurchaseListener = null;
        // This drops results already posted but not yet run; the check in post covers results
        // posted later.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable callback) {
        mHandler.post(() -> {
            // The check runs when the callback runs, not when it is posted, so a dispose in
            // between still stops it.
            if (mConnection != null) callback.run();
        });
    }
}
