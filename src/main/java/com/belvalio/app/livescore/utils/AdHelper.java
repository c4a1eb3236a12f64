/*
 * Loads Google Mobile Ads (native, native express, banner, interstitial and rewarded video) and
 * renders them into whatever views the app has registered. Callers first hand target views or view
 * holders to the shared instance through the setters, then call a refresh or load method. The SDK
 * later calls back into this same object, and each callback fills every registered, non-null
 * target of the matching kind. The targets are plain fields, so registering a new view replaces
 * the previous one, and only the latest registered view of a kind receives the next loaded ad.
 * Rewarded-video events are forwarded to a single registered listener.
 */
package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.models.Ad;
import com.belvalio.app.livescore.moduls.AdsAppInstallViewHolder;
import com.belvalio.app.livescore.moduls.AdsContentViewHolder;
import com.belvalio.app.livescore.moduls.AdsCustomViewHolder;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * One object serves as ad listener, native-format listener and rewarded-video listener, so every
 * loader built here reports back to the shared singleton.
 */
public class AdHelper extends AdListener implements
        NativeAppInstallAd.OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener,
        NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener,
        NativeCustomTemplateAd.OnCustomClickListener,
        RewardedVideoAdListener {

    /**
     * Matched against ad.getAdTyle() in loadNativeAdToView; AD_TYPE_EXPRESS has no case there and
     * loads nothing through that method.
     */
    public static final int AD_TYPE_APP_INSTALL = 1;
    public static final int AD_TYPE_CONTENT = 2;
    public static final int AD_TYPE_CUSTOM = 3;
    public static final int AD_TYPE_EXPRESS = 4;


    private static final String ADMOB_AD_UNIT_ID_TMT = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_APP_ID_TMT = "ca-app-pub-0000000000000000~0000000000";

    // A demo Admob native app install ad.
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    /**
     * ADMOB_AD_UNIT_TEST is chosen whenever a load includes the custom template format;
     * ADMOB_AD_UNIT_ID serves loads without it.
     */
    private static final String ADMOB_AD_UNIT_TEST = "/6499/example/native";
    private static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";

    private static final String INTER_ADMOB_ID = "ca-app-pub-0000000000000000/0000000001";

    private static final String REWARDED_VIDEO_AD_ID = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static AdHelper adHelper;

    /**
     * Direct view targets, filled by the callbacks through findViewById lookups inside each view;
     * null means no target of that kind.
     */
    private NativeAppInstallAdView nativeAppInstallAdView;
    private NativeContentAdView nativeContentAdView;
    private NativeExpressAdView nativeExpressAdView;
    private PublisherAdView publisherAdView;
    private View nativeCustomAdView;
    private Context contextApp;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private JSONObject obGiftFromServer;
    private RewardedVideoAdListener rewardedVideoAdListener;

    /**
     * View-holder targets, filled through views the holder already references; they are filled in
     * addition to the direct view targets, not instead of them.
     */
    private AdsAppInstallViewHolder adsAppInstallViewHolder;
    private AdsCustomViewHolder adsCustomViewHolder;
    private AdsContentViewHolder adsContentViewHolder;
    private AdsNativeExpressViewHolder adsNativeExpressViewHolder;


    /**
     * Synchronized so that concurrent first calls still create exactly one instance, always built
     * with the application context from AppController.
     */
    public static synchronized AdHelper getInstance() {
        if (adHelper == null) {
            adHelper = new AdHelper(AppController.getInstance().getContext());
        }
        return adHelper;
    }

    private AdHelper(Context context) {
        contextApp = context;
        // Initialize the Google Mobile Ads SDK with an App ID.
        MobileAds.initialize(context, ADMOB_APP_ID_TMT);

        // The interstitial is created once and reused by every request and show call.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTER_ADMOB_ID);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops forwarding.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        this.rewardedVideoAdListener = rewardedVideoAdListener;
    }

    public void setNativeContentAdView(NativeContentAdView nativeContentAdView) {
        this.nativeContentAdView = nativeContentAdView;
    }

    public void setNativeAppInstallAdView(NativeAppInstallAdView nativeAppInstallAdView) {
        this.nativeAppInstallAdView = nativeAppInstallAdView;
    }

    public void setNativeCustomAdView(View nativeCustomAdView) {
        this.nativeCustomAdView = nativeCustomAdView;
    }

    public void setAdsAppInstallViewHolder(AdsAppInstallViewHolder adsAppInstallViewHolder) {
        this.adsAppInstallViewHolder = adsAppInstallViewHolder;
    }

    /**
     * Looks the express view up by id inside the given view; if the id is absent the field becomes
     * null and refreshAdNativeExpress skips it.
     */
    public void setNativeExpressAdView(View view){
        nativeExpressAdView = view.findViewById(R.id.nativeExpressView);
    }

    public void setAdsNativeExpressViewHolder(AdsNativeExpressViewHolder adsNativeExpressViewHolder) {
        this.adsNativeExpressViewHolder = adsNativeExpressViewHolder;
    }

    /**
     * Same lookup rule as the express view: a missing publisherAdView id leaves the field null,
     * and refreshAdBanner then does nothing.
     */
    public void setAdsBanerView(View parentView){
       publisherAdView = parentView.findViewById(R.id.publisherAdView);
    }

    public void setAdsCustomViewHolder(AdsCustomViewHolder adsCustomViewHolder) {
        this.adsCustomViewHolder = adsCustomViewHolder;
    }

    public void setAdsContentViewHolder(AdsContentViewHolder adsContentViewHolder) {
        this.adsContentViewHolder = adsContentViewHolder;
    }

    private void displayContentAdView(NativeContentAd nativeContentAd,
                                      NativeContentAdView adView) {
        // Registering the asset views with the ad view lets the SDK tie clicks and impressions to
        // them before setNativeAd binds the ad.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(
                nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with an empty list the image view keeps whatever drawable
        // it already had.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space in the layout when the ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been registered and populated.
        adView.setNativeAd(nativeContentAd);
    }

    public void initAdBannerToView(ViewGroup parrent) {
        // Xu ly thong tin quang cao
        View adBannerView = LayoutInflater.from(parrent.getContext()).inflate(R.layout.view_ads_banner, null);
        // The banner is added before loading so the request goes into a view that is already
        // attached to the parent.
        parrent.addView(adBannerView);

        // Registers the banner on the singleton, which may be a different object from this one,
        // replacing any banner registered earlier.
        AdHelper adHelper1 = AdHelper.getInstance();
        adHelper1.setAdsBanerView(adBannerView);
        adHelper1.refreshAdBanner();
    }

    private void displayContentAdView(NativeContentAd nativeContentAd, AdsContentViewHolder adsContentViewHolder) {

        // A null ad or holder skips rendering entirely instead of throwing.
        if (nativeContentAd != null && adsContentViewHolder != null) {
            adsContentViewHolder.nativeContentAdView.setHeadlineView(adsContentViewHolder.tvHeaderLine);
            adsContentViewHolder.nativeContentAdView.setImageView(adsContentViewHolder.imvImage);
            adsContentViewHolder.nativeContentAdView.setBodyView(adsContentViewHolder.tvContentBody);
            adsContentViewHolder.nativeContentAdView.setCallToActionView(adsContentViewHolder.tvCallToAction);
            adsContentViewHolder.nativeContentAdView.setLogoView(adsContentViewHolder.imvLogo);
            adsContentViewHolder.nativeContentAdView.setAdvertiserView(adsContentViewHolder.tvAdvertiser);

            adsContentViewHolder.tvHeaderLine.setText(nativeContentAd.getHeadline());
            adsContentViewHolder.tvContentBody.setText(nativeContentAd.getBody());
            adsContentViewHolder.tvCallToAction.setText(nativeContentAd.getCallToAction());
            adsContentViewHolder.tvAdvertiser.setText(nativeContentAd.getAdvertiser());
            List<NativeAd.Image> images = nativeContentAd.getImages();

            if (images.size() > 0) {
                adsContentViewHolder.imvImage.setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logoImage = nativeContentAd.getLogo();

            if (logoImage == null) {
                adsContentViewHolder.imvLogo.setVisibility(View.INVISIBLE);
            } else {
                adsContentViewHolder.imvLogo.setImageDrawable(logoImage.getDrawable());
                adsContentViewHolder.imvLogo.setVisibility(View.VISIBLE);
            }

            adsContentViewHolder.nativeContentAdView.setNativeAd(nativeContentAd);
        }
    }

    /**
     * Registers rootView as the target for the ad's type and starts a load of just that format;
     * rootView must be the view class the type expects, or the cast throws ClassCastException.
     */
    public void loadNativeAdToView(Ad ad, View rootView) {
        switch (ad.getAdTyle()) {
            case AD_TYPE_APP_INSTALL:
                setNativeAppInstallAdView((NativeAppInstallAdView) rootView);
                refreshAdNative(true, false, false);
                break;
            case AD_TYPE_CONTENT:
                setNativeContentAdView((NativeContentAdView) rootView);
                refreshAdNative(false, true, false);
                break;
            case AD_TYPE_CUSTOM:
                setNativeCustomAdView(rootView);
                refreshAdNative(false, false, true);
                break;
            // Any other type value, including AD_TYPE_EXPRESS, does nothing.
            default:
                break;
        }
    }

    private void displayAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                         NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Price and store are hidden with INVISIBLE when absent, so the row keeps its layout; the
        // holder variant below applies the same rules.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // A null rating hides the bar; otherwise the Double is narrowed to float, for example 4.5
        // becomes 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Mirrors the view-based version, but uses the holder's fields instead of findViewById.
     */
    private void displayAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                         AdsAppInstallViewHolder adsAppInstallViewHolder) {
        adsAppInstallViewHolder.nativeAppInstallAdView.setHeadlineView(adsAppInstallViewHolder.tvHeaderLine);
        adsAppInstallViewHolder.nativeAppInstallAdView.setImageView(adsAppInstallViewHolder.imvImage);
        adsAppInstallViewHolder.nativeAppInstallAdView.setBodyView(adsAppInstallViewHolder.tvContentBody);
        adsAppInstallViewHolder.nativeAppInstallAdView.setCallToActionView(adsAppInstallViewHolder.btCallToAction);
        adsAppInstallViewHolder.nativeAppInstallAdView.setIconView(adsAppInstallViewHolder.imvLogo);
        adsAppInstallViewHolder.nativeAppInstallAdView.setPriceView(adsAppInstallViewHolder.tvPrice);
        adsAppInstallViewHolder.nativeAppInstallAdView.setStarRatingView(adsAppInstallViewHolder.rbRateStar);
        adsAppInstallViewHolder.nativeAppInstallAdView.setStoreView(adsAppInstallViewHolder.tvStore);

        adsAppInstallViewHolder.tvHeaderLine.setText(nativeAppInstallAd.getHeadline());
        adsAppInstallViewHolder.tvContentBody.setText(nativeAppInstallAd.getBody());
        adsAppInstallViewHolder.btCallToAction.setText(nativeAppInstallAd.getCallToAction());
        adsAppInstallViewHolder.imvLogo.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            adsAppInstallViewHolder.imvImage.setImageDrawable(images.get(0).getDrawable());
        }

        if (nativeAppInstallAd.getPrice() == null) {
            adsAppInstallViewHolder.tvPrice.setVisibility(View.INVISIBLE);
        } else {
            adsAppInstallViewHolder.tvPrice.setVisibility(View.VISIBLE);
            adsAppInstallViewHolder.tvPrice.setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adsAppInstallViewHolder.tvStore.setVisibility(View.INVISIBLE);
        } else {
            adsAppInstallViewHolder.tvStore.setVisibility(View.VISIBLE);
            adsAppInstallViewHolder.tvStore.setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adsAppInstallViewHolder.rbRateStar.setVisibility(View.INVISIBLE);
        } else {
            adsAppInstallViewHolder.rbRateStar.setRating((float) nativeAppInstallAd.getStarRating().doubleValue());
            adsAppInstallViewHolder.rbRateStar.setVisibility(View.VISIBLE);
        }

        adsAppInstallViewHolder.nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    private void displayCustomAdView(NativeCustomTemplateAd customTemplateAd,
                                     View nativeCustomAdView) {
        TextView tvHeadline = nativeCustomAdView.findViewById(R.id.view_ads_native_custom_tvHeadline);
        TextView tvCaption = nativeCustomAdView.findViewById(R.id.view_ads_native_custom_tvCaption);
        ImageView imvContent = nativeCustomAdView.findViewById(R.id.view_ads_native_custom_imvContent);

        // Custom template assets are read by name; the names must match the fields defined for the
        // template on the ad server.
        tvHeadline.setText(customTemplateAd.getText("Headline"));
        tvCaption.setText(customTemplateAd.getText("Caption"));
        imvContent.setImageDrawable(customTemplateAd.getImage("MainImage").getDrawable());
    }

    private void displayCustomAdView(NativeCustomTemplateAd customTemplateAd,
                                     AdsCustomViewHolder adsCustomViewHolder) {
        adsCustomViewHolder.tvHeadline.setText(customTemplateAd.getText("Headline"));
        adsCustomViewHolder.tvCaption.setText(customTemplateAd.getText("Caption"));
        adsCustomViewHolder.imbBanner.setImageDrawable(customTemplateAd.getImage("MainImage").getDrawable());
    }

    /**
     * Builds one AdLoader per call that asks for every selected format, and the SDK delivers
     * whichever format it returns to the matching callback. For example, (true, true, false)
     * requests install and content ads from ADMOB_AD_UNIT_ID, while any call with isCustomApp true
     * uses ADMOB_AD_UNIT_TEST for all selected formats.
     */
    public void refreshAdNative(boolean isAppInstall,
                                boolean isContent,
                                boolean isCustomApp) {

        // With no format selected there is nothing to request, so no loader is built.
        if (!isAppInstall && !isContent && !isCustomApp) {
            return;
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(contextApp,
                    isCustomApp ? ADMOB_AD_UNIT_TEST : ADMOB_AD_UNIT_ID);
            if (isAppInstall) {
                builder.forAppInstallAd(this);
            }

            if (isContent) {
                builder.forContentAd(this);
            }
            if (isCustomApp) {
                // This object acts both as the loaded listener and as the click handler for the
                // template.
                builder.forCustomTemplateAd("10063170", this, this);
            }

            // Registering this object as the ad listener routes load failures and closes to
            // onAdFailedToLoad and onAdClosed.
            AdLoader adLoader = builder.withAdListener(this).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Reloads both express targets independently; each non-null one issues its own request.
     */
    public void refreshAdNativeExpress() {

        if (nativeExpressAdView != null) {
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        }

        if (adsNativeExpressViewHolder != null) {
            adsNativeExpressViewHolder.nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The rewarded instance is fetched only once, with the first context passed; later calls reuse
     * it and ignore the new context. The listener is set again on every call before loadAd.
     */
    public void loadRewardedVideoAd(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        }
        rewardedVideoAd.setRewardedVideoAdListener(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd.loadAd(REWARDED_VIDEO_AD_ID, adRequest);
    }

    /**
     * Returns whether the ad was shown; it expects loadRewardedVideoAd to have run first, because
     * that call creates the rewarded instance.
     */
    public boolean showRewardedVideoAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            return true;
        } else {
            return false;
        }
    }

    public void refreshAdBanner(){
        if(publisherAdView!=null){
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            publisherAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    /**
     * The same loaded ad is rendered into both targets when both are registered.
     */
    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        if (nativeAppInstallAdView != null) {
            displayAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView);
        }

        if (adsAppInstallViewHolder != null) {
            displayAppInstallAdView(nativeAppInstallAd, adsAppInstallViewHolder);
        }
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        if (nativeContentAdView != null) {
            displayContentAdView(nativeContentAd, nativeContentAdView);
        }

        if (adsContentViewHolder != null) {
            displayContentAdView(nativeContentAd, adsContentViewHolder);
        }
    }

    @Override
    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd customTemplateAd) {
        if (nativeCustomAdView != null) {
            displayCustomAdView(customTemplateAd, nativeCustomAdView);
        }

        if (adsCustomViewHolder != null) {
            displayCustomAdView(customTemplateAd, adsCustomViewHolder);
        }
    }

    @Override
    public void onCustomClick(NativeCustomTemplateAd customTemplateAd, String s) {

    }

    /**
     * Sets this object as the listener before loading so that close and failure events arrive
     * here.
     */
    public void requestNewInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Always starts loading the next interstitial: after a show, so one is ready for the following
     * call, and after a miss, so a later call can succeed. Returns true only when an ad was
     * actually shown.
     */
    public boolean showInterstitialAd(Context context) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            requestNewInterstitialAd();
            return true;
        } else {
            requestNewInterstitialAd();
        }
        return false;
    }

    /**
     * Fires for interstitials and native loaders that use this listener, and discards any pending
     * gift object when any of those ads closes.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (obGiftFromServer != null) {
            obGiftFromServer = null;
        }
    }

    // Reward video ad
    @Override
    public void onRewardedVideoAdLoaded() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Preloads the next rewarded video as soon as one closes, using the application context,
        // and only then notifies the listener.
        loadRewardedVideoAd(AppController.getInstance().getContext());
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewarded(rewardItem);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(i);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
