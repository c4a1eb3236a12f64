/*
 * Shows the account screen as a four-tab pager and runs a star-gift flow. A confirm dialog starts
 * a rewarded video ad. The ad listener records whether a reward was granted, and when the ad
 * closes a wsUsers_TangSao request is sent. Its JSON reply is shown in a dialog that credits stars
 * to User when dismissed. fragmentSelect carries the chosen tab through setData, onViewCreated,
 * onPause and onResume. Action bar clicks open dialogs or activities, or replace the main content
 * fragment.
 */
package com.belvalio.app.livescore.fragments.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.activities.InAppPurchaseActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.adapters.FunctionViewPageAdapter;
import com.belvalio.app.livescore.dialogs.MoreFeaturesDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.fragments.actionbar.AccountInfoActionbarFragment;
import com.belvalio.app.livescore.fragments.content.BetHistoryAccountInfoFragment;
import com.belvalio.app.livescore.fragments.content.BetTopAccountInfoFragment;
import com.belvalio.app.livescore.fragments.content.ChatRoomFragment;
import com.belvalio.app.livescore.fragments.content.DetailAccountInfoFragment;
import com.belvalio.app.livescore.fragments.content.EventFragment;
import com.belvalio.app.livescore.fragments.content.NewsFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.widget.tablayout.GradientIndicatorTabLayout;

import hotchemi.android.rate.AppRate;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to three sources: the MoreFeaturesDialog selection, rewarded ad callbacks from AdHelper,
 * and DataManager load results. It casts the inherited activity to MainActivity in several places,
 * so it must be hosted by that activity.
 */
public class AccountInfoFragment extends MainFragment implements MoreFeaturesDialog.OnMoreFeaturesSelectListener,
        RewardedVideoAdListener, OnLoadDataCompleteListener {

    /**
     * Tab index to show, defaulting to 0. setData and onPause write it; onViewCreated and onResume
     * apply it to the pager.
     */
    private AtomicInteger fragmentSelect;
    private ViewPager vpContent;
    /**
     * Holds the four tab titles, in the same index order as fragments. initTitleFragment fills the
     * array in place.
     */
    private String[] titleFragments;
    private AdHelper adHelper;
    /**
     * The four child pages, created once in onCreate and handed to the pager adapter together with
     * titleFragments.
     */
    private Fragment[] fragments;
    /**
     * Becomes true only in onRewarded. onCreate and checkShowRewardVideo reset it, and
     * onRewardedVideoAdClosed reads it to decide whether the gift request is sent.
     */
    private boolean adWatchedAll;

    public AccountInfoFragment() {
        //fragment select default
        fragmentSelect = new AtomicInteger(0);
    }

    @Override
    protected int getPositionFragment() {
        // The value onCreate reports to MainActivity through onFragmentSelected.
        return 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adWatchedAll = false;
        adHelper = AdHelper.getInstance();
        adHelper.requestNewInterstitialAd();
        // The cast throws ClassCastException if the host is not a MainActivity.
        MainActivity act = (MainActivity) activity;
        act.onFragmentSelected(getPositionFragment());
        act.inVisibleViewAds();
        act.getAppBarLayout().setExpanded(true, true);
        // The array must exist before initTitleFragment writes indexes 0 to 3 into it; a smaller
        // array would throw ArrayIndexOutOfBoundsException.
        titleFragments = new String[4];
        initTitleFragment();
        // Order here sets the tab order, and it must stay aligned with the titles in
        // initTitleFragment.
        fragments = new Fragment[]{
                new DetailAccountInfoFragment(),
                new BetHistoryAccountInfoFragment(),
                new BetTopAccountInfoFragment(),
                new ChatRoomFragment()
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientIndicatorTabLayout tabLayout = view.findViewById(R.id.fragment_account_info_tbContent);
        tabLayout.setTextStyle(Typeface.DEFAULT_BOLD);
        vpContent = view.findViewById(R.id.fragment_account_info_vpContent);
        FunctionViewPageAdapter adapter = new FunctionViewPageAdapter(getChildFragmentManager(), fragments, titleFragments);
        vpContent.setAdapter(adapter);
        tabLayout.setupWithViewPager(vpContent);
        FrameLayout flAdBanner = view.findViewById(R.id.fragment_account_info_flContent);
        AdHelper.getInstance().initAdBannerToView(flAdBanner);
        // Applies a selection that setData may have stored before the view existed.
        vpContent.setCurrentItem(this.fragmentSelect.get());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setData(Bundle data) {
        super.setData(data);
        // Reads key "fragment_select", defaulting to 0. When the view is not yet created,
        // vpContent is null and the stored value is applied later in onViewCreated or onResume.
        this.fragmentSelect.set(data.getInt("fragment_select", 0));
        if (vpContent != null)
            vpContent.setCurrentItem(this.fragmentSelect.get());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering the ad listener here pairs with clearing it in onStop, so ad callbacks reach
        // this fragment only between resume and stop.
        this.vpContent.setCurrentItem(this.fragmentSelect.get());
        adHelper.setRewardedVideoAdListener(this);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new AccountInfoActionbarFragment();
    }

    @Override
    public void onItemActionbarClick(View view) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.fragment_actionbar_account_info_ibtSetting: {
                MoreFeaturesDialog dialog = new MoreFeaturesDialog();
                dialog.setOnMoreFeaturesSelectListener(this);
                dialog.show(getChildFragmentManager(), MoreFeaturesDialog.class.getSimpleName());
            }
            break;
            case R.id.fragment_actionbar_account_info_ibtLanguage:
                User user = User.getInstance();
                user.setOnChangeLanguageListener((MainActivity) activity);
                user.changeLanguage(getContext(), view);
                break;
            case R.id.fragment_actionbar_account_info_ibtLogout:
                ((MainActivity) activity).logoutUser();
                break;
            case R.id.fragment_actionbar_account_info_imvAvatar: {
                // When isDangNhap() is false, the avatar tap opens SplashActivity and finishes the
                // host activity. Otherwise the tap does nothing.
                if (!User.getInstance().isDangNhap()) {
                    startActivity(new Intent(getContext(), SplashActivity.class));
                    activity.finish();
                }
            }
            break;
            case R.id.fragment_actionbar_account_info_vEvent:
                changeFragment(new EventFragment());
                break;
            case R.id.fragment_actionbar_account_info_ibtGift: {
                //  tặng sao
                if (User.getInstance().isDangNhap()) {
                    showDialogGiftConfirm();
                } else {
                    new NotificationLoginDialog().show(getChildFragmentManager(),
                            NotificationLoginDialog.class.getSimpleName());
                }
            }
            break;
            case R.id.fragment_actionbar_account_info_ibtBuyStar: {
                if (User.getInstance().isDangNhap()) {
                    startActivity(new Intent(activity, InAppPurchaseActivity.class));
                } else {
                    Toast.makeText(getContext(), R.string.text_msg_not_login, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    /**
     * Builds the gift confirmation dialog from a custom layout. OK dismisses the dialog and then
     * tries to show the rewarded video; Cancel only dismisses.
     */
    private void showDialogGiftConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_watch_video_gift_star, null);
        builder.setView(content);
        AlertDialog dialog = builder.create();

        ImageView ivContent = content.findViewById(R.id.view_dialog_watch_video_gift_star_imvContent);

        Picasso.get().load(R.drawable.ic_gift_star)
                .into(ivContent);

        View btOK = content.findViewById(R.id.view_dialog_watch_video_gift_star_btOK);
        btOK.setOnClickListener(v -> {
            dialog.dismiss();
            checkShowRewardVideo();
        });

        View btCancel = content.findViewById(R.id.view_dialog_watch_video_gift_star_btCancel);
        btCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        // Clears the dialog window's default background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void checkShowRewardVideo() {
        // Reset before each attempt so that a reward granted by an earlier video does not count
        // for this one.
        adWatchedAll = false;
        // When no ad can be shown, a new load starts and the user is told it failed.
        // onRewardedVideoAdLoaded is empty, so the user must tap Gift again once loading finishes.
        if (!adHelper.showRewardedVideoAd()) {
            adHelper.loadRewardedVideoAd(getContext());
            Toast.makeText(getContext(), R.string.text_msg_load_rewarded_video_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the ad listener while stopped; onResume attaches it again.
        adHelper.setRewardedVideoAdListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vpContent = null;
        titleFragments = null;
        adHelper = null;
        fragments = null;
    }

    @Override
    public void onLanguageChange() {
        super.onLanguageChange();
        // Rewrites the tab title strings in the current locale after a language switch.
        initTitleFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the visible tab so onResume can restore it. vpContent must still be set here;
        // onDestroy clears it only later.
        fragmentSelect.set(vpContent.getCurrentItem());
    }

    private void initTitleFragment() {
        titleFragments[0] = getString(R.string.text_label_acc_information);
        titleFragments[1] = getString(R.string.text_label_acc_bethistory);
        titleFragments[2] = getString(R.string.text_label_acc_topbet);
        titleFragments[3] = getString(R.string.text_label_chat_room);
    }

    @Override
    public void onMoreFeaturesSelect(MoreFeaturesDialog.Features select) {
        // Handles NEWS, REVIEW and FANPAGE_FACEBOOK; any other feature falls to default and does
        // nothing.
        switch (select) {
            case NEWS: {
                changeFragment(new NewsFragment());
            }
            break;
            case REVIEW: {
                AppRate.with(activity).showRateDialog(activity);
            }
            break;
            case FANPAGE_FACEBOOK: {
                OtherUtils.getInstance().openFanPageFacebook(this);
            }
            break;
            default:
                break;
        }
    }


    private void changeFragment(Fragment fragment) {
        // Replaces the fragment in MainActivity's main content container, then clears the
        // highlighted main function in the host.
        FragmentHelper.getInstance().changeFragment(activity, fragment, R.id.activity_main_flContent);
        ((MainActivity) activity).unSelectedAllFunctionMain();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        //kiểm tra coi video quảng cáo đã xem đủ hay chưa
        if (!adWatchedAll) {
            // Example: the user closes the ad early, onRewarded never fires, and the flag stays
            // false, so only this toast appears. If the user watches to the end, onRewarded sets
            // the flag first and the close triggers the server request with the User name.
            Toast.makeText(getContext(), R.string.text_msg_do_not_watch_reward_video, Toast.LENGTH_SHORT).show();
        } else {
            String accName = User.getInstance().getName();
            loadMyGiftFromServer(accName);
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Only records the grant; the request waits for the close callback so that the result
        // dialog appears after the ad is gone.
        this.adWatchedAll = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Also reached after the load started in checkShowRewardVideo fails, so the user can see
        // two failure toasts for one tap.
        Toast.makeText(getContext(), R.string.text_msg_load_rewarded_video_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Sends the gift request for the given account name. Its reply comes back through
     * onLoadDataComplete because this fragment registers itself as DataManager's listener just
     * before loading.
     */
    private void loadMyGiftFromServer(String accName) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        // sLang is "vi" only when the device language is Vietnamese; any other language, for
        // example "fr", sends "en".
        if ((Locale.getDefault().getLanguage() + "").equals("vi")) {
            params.put("sLang", "vi");
        } else {
            params.put("sLang", "en");
        }
        params.put("sUserName", accName);
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsUsers_TangSao);
        dataRequest.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object o) {
        // Null results are dropped without a message. Only wsUsers_TangSao is handled, and its
        // result is assumed to be a JSONObject.
        if (o != null) {
            switch (methodRequest) {
                case wsUsers_TangSao: {
                    JSONObject jsonObject = (JSONObject) o;
                    showDialogGiftStar(jsonObject);
                }
                break;
            }
        }
    }

    /**
     * Reads "mess" as the message text and "iSao" as the star count. If either key is missing or
     * has the wrong type, JSONException is caught and printed, and no dialog is shown and no stars
     * are added.
     */
    private void showDialogGiftStar(JSONObject jsonObject) {
        try {
            String msg = jsonObject.getString("mess");
            int iStar = jsonObject.getInt("iSao");
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View content = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_gift_star, null);
            builder.setView(content);
            AlertDialog dialog = builder.create();

            TextView tvCountStar = content.findViewById(R.id.view_dialog_gift_star_tvCountStar);
            TextView tvMsg = content.findViewById(R.id.view_dialog_gift_star_tvMsg);
            ImageView ivContent = content.findViewById(R.id.view_dialog_gift_star_imvContent);
            Picasso.get().load(R.drawable.ic_gift_star)
                    .into(ivContent);

            View btCancel = content.findViewById(R.id.view_dialog_gift_star_btCancel);

            tvMsg.setText(msg);
            // Example: iSao 5 shows "5 ☆".
            tvCountStar.setText(String.valueOf(iStar) + " ☆");
            btCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // Stars are credited on dismissal rather than on the button, so closing the dialog any
            // way, whether by Cancel, back or an outside tap, adds the iStar stars once.
            dialog.setOnDismissListener(d -> User.getInstance().addStar(iStar));

            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
