/*
 * Lists six star packs for in-app purchase, pairing store prices with star counts from the server,
 * and reports purchases to the server. Control runs as a chain of callbacks: billing setup
 * finishes, the six SKUs are queried, their details fill the grid with zero stars, and a server
 * pack request fills in the counts. Tapping a pack starts the purchase flow; on success the SKU is
 * saved, the inventory is queried again, the purchase is consumed and its token is sent to the
 * server, whose reply sets the user's star total. The dialog opened in onStart closes on setup or
 * query failure and on each server reply.
 */
package com.belvalio.app.livescore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.inappbilling.IabHelper;
import com.belvalio.app.livescore.utils.inappbilling.IabResult;
import com.belvalio.app.livescore.utils.inappbilling.Inventory;
import com.belvalio.app.livescore.utils.inappbilling.Purchase;
import com.belvalio.app.livescore.utils.inappbilling.SkuDetails;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InAppPurchaseActivity extends AppCompatActivity implements OnLoadDataCompleteListener, IabHelper.OnConsumeFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    private LoadingDialog                   loadingDialog;
    private DataManager                     dataManager;
    private List<SkuDetails>                listItem;
    private ItemsBillingRecyclerViewAdapter adapter;
    private IabHelper                       iabHelper;
    /**
     * SKU of the purchase being consumed, set by consumeItem and read when the follow-up inventory
     * query returns; null until a purchase succeeds.
     */
    private String ITEM_SKU_BILLING;

    // Item tín sao

    private static final String ITEM_SKU_PACK_1 = "com.belvalio.app.livescore.iap.star1";
    private static final String ITEM_SKU_PACK_2 = "com.belvalio.app.livescore.iap.star2";
    private static final String ITEM_SKU_PACK_3 = "com.belvalio.app.livescore.iap.star3";
    private static final String ITEM_SKU_PACK_4 = "com.belvalio.app.livescore.iap.star4";
    private static final String ITEM_SKU_PACK_5 = "com.belvalio.app.livescore.iap.star5";
    private static final String ITEM_SKU_PACK_6 = "com.belvalio.app.livescore.iap.star6";

    private static final String TAG = InAppPurchaseActivity.class.getSimpleName();
    private static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);

        // create helper billing
        iabHelper = new IabHelper(this, BASE64_ENCODED_PUBLIC_KEY);
        // Setup finishes asynchronously in onIabSetupFinished, which starts the SKU query, so the
        // grid stays empty until then.
        iabHelper.startSetup(this);

        RecyclerView    rcvContent    = findViewById(R.id.activity_in_app_billing_rcvContent);
        listItem = new ArrayList<>();
        adapter = new ItemsBillingRecyclerViewAdapter(this, listItem);
        rcvContent.setLayoutManager(new GridLayoutManager(this, 2));
        rcvContent.setAdapter(adapter);
        loadingDialog = new LoadingDialog();
        ITEM_SKU_BILLING = null;
        dataManager = DataManager.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!isFinishing()) {
            // Shown on every start that is not finishing; it is dismissed by a failed setup, a
            // failed SKU query or any server reply.
            loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    private void parseListItemSku(IabResult result, Inventory inventory) {
        // On failure the dialog is closed and the list left untouched, so no pack request is sent
        // to the server.
        if (result.isFailure()) {
            loadingDialog.dismiss();
            // handle error
            Toast.makeText(this, "Load item billing error " + result.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // Đổ dữ liệu sản phẩm vào list
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        SkuDetails skuDetails;

        // Details are added in pack order 1 to 6, each with a star count of 0 and a local image;
        // mapPackageStar relies on this order, matching server entries to list positions by index.
        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_1);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_1);
        skuDetailsList.add(skuDetails);

        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_2);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_2);
        skuDetailsList.add(skuDetails);

        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_3);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_3);
        skuDetailsList.add(skuDetails);

        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_4);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_4);
        skuDetailsList.add(skuDetails);

        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_5);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_5);
        skuDetailsList.add(skuDetails);

        skuDetails   = inventory.getSkuDetails(ITEM_SKU_PACK_6);
        skuDetails.setCountStar(0);
        skuDetails.setImgRes(R.drawable.img_pack_start_6);
        skuDetailsList.add(skuDetails);

        listItem.addAll(skuDetailsList);
        adapter.notifyDataSetChanged();
        // Gọi phương thức để lấy số sao mua
        getPackageStar();
    }

    @Override
    public void onIabSetupFinished(IabResult result) {

        // A failed setup closes the dialog and stops there; no SKUs are queried, so the grid stays
        // empty.
        if (!result.isSuccess()) {
            Toast.makeText(this, "In-app Billing setup failed: " + result, Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        } else {
            // success . Get item list
            loadAllItem();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadAllItem() {
        List<String> additionalSkuList = new ArrayList<>();
        additionalSkuList.add(ITEM_SKU_PACK_1);
        additionalSkuList.add(ITEM_SKU_PACK_2);
        additionalSkuList.add(ITEM_SKU_PACK_3);
        additionalSkuList.add(ITEM_SKU_PACK_4);
        additionalSkuList.add(ITEM_SKU_PACK_5);
        additionalSkuList.add(ITEM_SKU_PACK_6);
        // Passing true asks for product details as well as purchases, which parseListItemSku needs
        // for the prices it shows.
        iabHelper.queryInventoryAsync(true, additionalSkuList, (result, inventory) -> parseListItemSku(result, inventory));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // Failed purchases return silently; only the six known SKUs go on to be consumed, and any
        // other SKU is ignored.
        if (result.isFailure()) return;
        // Mua thành công
        switch (info.getSku()) {
            case ITEM_SKU_PACK_1: consumeItem(info.getSku());break;
            case ITEM_SKU_PACK_2: consumeItem(info.getSku());break;
            case ITEM_SKU_PACK_3: consumeItem(info.getSku());break;
            case ITEM_SKU_PACK_4: consumeItem(info.getSku());break;
            case ITEM_SKU_PACK_5: consumeItem(info.getSku());break;
            case ITEM_SKU_PACK_6: consumeItem(info.getSku());break;
        }
    }

    private void consumeItem(String sku) {
        // The SKU is kept in a field because onQueryInventoryFinished does not receive it; the
        // fresh inventory supplies the Purchase object that consuming needs.
        ITEM_SKU_BILLING = sku;
        iabHelper.queryInventoryAsync(this);
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            // Handle failure
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // Consumes the stored SKU's purchase taken from the new inventory; the result arrives
            // in onConsumeFinished.
            iabHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_BILLING), this);
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        // Only a successful consume logs the purchase and reports it to the server; a failure
        // shows the message and nothing is sent.
        if (result.isSuccess()) {
            AppController.writeLog("Purchase", purchase.toString());
            paymentSuccess(purchase);
        } else {
            // handle error
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release bill
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;

        adapter = null;
        listItem.clear();
        listItem = null;

        loadingDialog = null;
        dataManager = null;
    }

    private void buyItem(SkuDetails info) {
        // Request code 10001 marks this purchase when its result returns through onActivityResult,
        // where the helper handles it first; the outcome then reaches onIabPurchaseFinished.
        iabHelper.launchPurchaseFlow(this, info.getSku(), 10001, this, "mypurchasetoken");
    }

    /**
     * Asks the server for the pack list with the fixed parameters LoaiOS "2" and bLoaiTheCao "0";
     * the JSON reply reaches mapPackageStar through onLoadDataComplete.
     */
    private void getPackageStar() {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("LoaiOS","2");
        params.put("bLoaiTheCao","0");

        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Get_GoiMuaSao);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Sends the package name, product id and purchase token with the current user's name; the
     * reply, handled in onLoadDataComplete, is the star total used to update the user.
     */
    private void paymentSuccess(Purchase purchase) {
        User            user  = User.getInstance();
        DataRequest     dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", purchase.getPackageName());
        params.put("productId", purchase.getSku());
        params.put("purchaseToken", purchase.getToken());
        params.put("userName", user.getName());

        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_MuaSao_Secure);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object o) {
        if (o != null) {

            // The package-star list and the balance after a purchase are handled; any other
            // method's result is dropped, while the dialog is still dismissed.
            switch (method) {
                case wsFootBall_Get_GoiMuaSao: {
                    mapPackageStar((String) o);
                }
                break;
                case wsFootBall_MuaSao_Secure: {
                    User user = User.getInstance();
                    // The reply is a star total, and its difference from the current count is
                    // passed to addStar: a reply of "150" while holding 50 passes 100.
                    user.addStar(Long.parseLong((String) o) - user.getCountStar());
                }
                break;
            }
        }
        // Runs for every reply, null or of any method, so a failed pack request still closes the
        // dialog.
        loadingDialog.dismiss();
    }

    /**
     * Pairs the i-th server entry with the i-th list item and sets its star count only when that
     * item's SKU equals the entry's bundle_id. For example, entry 0 with the pack 1 SKU and so_sao
     * 100 gives pack 1 a count of 100, while the same entry at index 1 changes nothing.
     */
    private void mapPackageStar(String data) {
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();

            JSONObject item;
            String bundleId;
            int soSao;
            SkuDetails skuDetails;

            for (int i = 0; i < size; i++) {
                item = array.getJSONObject(i);
                bundleId = item.optString("bundle_id");
                // Missing keys give an empty bundle_id and 0 stars through the opt getters.
                soSao = item.optInt("so_sao");

                // More entries than list items makes get throw; the catch then skips the refresh,
                // though counts already set stay.
                skuDetails = listItem.get(i);
                if (skuDetails.getSku().equals(bundleId)) {
                    skuDetails.setCountStar(soSao);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // tớp xử lý view items for recycler view

    private class ItemsBillingRecyclerViewAdapter extends RecyclerView.Adapter<ItemsBillingRecyclerViewAdapter.ItemBillingViewHolder> {

        private LayoutInflater layoutInflater;
        private List<SkuDetails> skuDetailsList;
        private Picasso                         picasso     = Picasso.get();
        private Formatter formatter = Formatter.getInstance();
        private String iconStar;

        /**
         * Keeps the given list by reference, so edits to the activity's listItem appear after
         * notifyDataSetChanged; the star icon text is read once here.
         */
        ItemsBillingRecyclerViewAdapter(Context context, List<SkuDetails> skuDetailsList) {
            iconStar = context.getString(R.string.text_unicode_icon_star);
            layoutInflater = LayoutInflater.from(context);
            this.skuDetailsList = skuDetailsList;
        }

        @NonNull
        @Override
        public ItemBillingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemBillingViewHolder(layoutInflater.inflate(R.layout.row_recycler_view_billing, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemBillingViewHolder holder, int position) {

            SkuDetails skuDetails = skuDetailsList.get(position);

            // The star count shows 0 until mapPackageStar fills it; the price comes straight from
            // the store details.
            holder.tvStar.setText(formatter.formatNumber(skuDetails.getCountStar()) + " " + iconStar);
            holder.tvPrice.setText(String.valueOf(skuDetails.getPrice()));
            // Picasso loads the local drawable id stored by parseListItemSku.
            picasso.load(skuDetails.getImgRes()).into(holder.imvContent);
            // The listener is replaced on each bind, so a recycled row buys the pack it now shows.
            holder.vMain.setOnClickListener(view -> buyItem(skuDetails));

        }

        @Override
        public int getItemCount() {
            return skuDetailsList.size();
        }

        class ItemBillingViewHolder extends RecyclerView.ViewHolder {

            ImageView imvContent;
            TextView tvDesc;
            TextView tvPrice;
            TextView tvStar;
            View vMain;

            ItemBillingViewHolder(View itemView) {
                super(itemView);

                imvContent = itemView.findViewById(R.id.row_recycler_view_billing_imvContent);
                tvPrice = itemView.findViewById(R.id.row_recycler_view_billing_tvPrice);
                tvStar = itemView.findViewById(R.id.row_recycler_view_billing_tvStar);
                vMain = itemView;
            }
        }
    }
}
