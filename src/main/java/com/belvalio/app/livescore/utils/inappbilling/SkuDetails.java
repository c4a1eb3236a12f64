/*
 * Product listing parsed from a JSON string. The fields are read with optString and optInt, so a
 * missing key gives "" or 0, and only malformed JSON throws JSONException to the caller. CountStar
 * and ImgRes are not part of the JSON and stay 0 until the setters are called.
 */
package com.belvalio.app.livescore.utils.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /**
     * Holds the type passed to the constructor, while mType comes from the JSON "type" field.
     */
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mJson;
    String mPriceCurrencyCode;
    int mPriceAmountMicros;
    int CountStar;
    int ImgRes;
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // The item type defaults to "inapp".
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mPriceAmountMicros = o.optInt("price_amount_micros");
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }

    public int getCountStar() {
		return CountStar;
	}

	public void setCountStar(int countStar) {
		CountStar = countStar;
	}

	public int getImgRes() {
		return ImgRes;
	}

	public void setImgRes(int imgRes) {
		ImgRes = imgRes;
	}

	@Override
    public String toString() {
        // Prints the raw JSON the object was built from.
        return "SkuDetails:" + mJson;
    }
}
