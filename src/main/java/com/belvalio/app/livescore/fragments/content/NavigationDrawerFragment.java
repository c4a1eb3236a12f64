/*
 * Side navigation drawer that shows the user's avatar, name and star count, a language flag and
 * menu labels. Every tap on a menu item is passed to one OnItemNavigationClickListener, which
 * tells items apart by view id. User details are refreshed in onResume, and labels and the flag
 * are set in onStart. A local-broadcast receiver for "action_add_star" is registered in onResume
 * and unregistered in onStop, and updates the star text as counts change. onDestroy clears the
 * references the fragment holds.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.UserChangeStarReceiver;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.utils.OtherUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener,
    UserChangeStarReceiver.OnUserChangeStarListener {

  /*  CONTROLS   */
  private CircleImageView imvAvatar;
  private TextView tvName, tvStar, tvReview, tvNews, tvCategory, tvChat, tvInfo, tvLogout, tvAccount;
  private ImageView imvLang;
  private View btInfo, vAccount, btLogout;
  /*  VARIABLES   */
  private Picasso picasso;
  private User user;
  /**
   * Set by the host, and while it is null, clicks are ignored.
   */
  private OnItemNavigationClickListener onItemNavigationClickListener;
  private LocalBroadcastManager localBroadcastManager;
  private IntentFilter intentFilter;
  private UserChangeStarReceiver userChangeStarReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    user = User.getInstance();
    picasso = Picasso.get();
    // Only local broadcasts with this action reach the star receiver, and it calls back
    // onUserChangeStar.
    intentFilter = new IntentFilter("action_add_star");
    userChangeStarReceiver = new UserChangeStarReceiver();
    // The receiver forwards star changes to this fragment, which redraws the star count.
    userChangeStarReceiver.setOnUserChangeStarListener(this);
    localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
  }

  public void setOnItemNavigationClickListener(OnItemNavigationClickListener onItemNavigationClickListener) {
    this.onItemNavigationClickListener = onItemNavigationClickListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    /*ONLY TEXT*/
    tvLogout = view.findViewById(R.id.fragment_navigation_drawer_tvLogout);
    tvAccount = view.findViewById(R.id.fragment_navigation_drawer_tvAccount);
    tvCategory = view.findViewById(R.id.fragment_navigation_drawer_tvCategories);
    tvChat = view.findViewById(R.id.fragment_navigation_drawer_tvChat);
    tvNews = view.findViewById(R.id.fragment_navigation_drawer_tvNews);
    tvInfo = view.findViewById(R.id.fragment_navigation_drawer_tvAccountInfo);
    tvReview = view.findViewById(R.id.fragment_navigation_drawer_tvReviewApp);
    /*IMAGE VIEW*/
    imvLang = view.findViewById(R.id.fragment_navigation_drawer_ibtLanguage);
    imvAvatar = view.findViewById(R.id.fragment_navigation_drawer_imvAvatar);
    /*TEXT*/
    tvName = view.findViewById(R.id.fragment_navigation_drawer_tvName);
    tvStar = view.findViewById(R.id.fragment_navigation_drawer_tvStar);
    vAccount = view.findViewById(R.id.fragment_navigation_drawer_vAccount);
    /*IMAGE VIEW BACKGROUND*/
    ImageView imvBackground = view.findViewById(R.id.fragment_navigation_drawer_imvBackground);
    /*BUTTON*/
    view.findViewById(R.id.fragment_navigation_drawer_btChat).setOnClickListener(this);
    view.findViewById(R.id.fragment_navigation_drawer_btFacebook).setOnClickListener(this);
    btInfo = view.findViewById(R.id.fragment_navigation_drawer_btInfo);
    view.findViewById(R.id.fragment_navigation_drawer_btLiveScore).setOnClickListener(this);
    btLogout = view.findViewById(R.id.fragment_navigation_drawer_btLogOut);
    view.findViewById(R.id.fragment_navigation_drawer_btNews).setOnClickListener(this);
    view.findViewById(R.id.fragment_navigation_drawer_btReview).setOnClickListener(this);
    view.findViewById(R.id.fragment_navigation_drawer_ibtGift).setOnClickListener(this);
    // The avatar, info and logout views use the same click handler as the menu buttons, so the
    // host also tells these apart by id.
    imvAvatar.setOnClickListener(this);
    btInfo.setOnClickListener(this);
    btLogout.setOnClickListener(this);

    imvLang.setOnClickListener(this);
    //load image
    picasso.load(R.drawable.img_background_view_avatar).into(imvBackground);
  }


  /*LIFE CYCLE*/
  @Override
  public void onStart() {
    super.onStart();
    upDateLanguage();
  }

  @Override
  public void onResume() {
    super.onResume();
    // User details are read again on every resume, so a login or logout made on another screen
    // shows when the drawer comes back.
    checkInfoUser();
    // Registered here and removed in onStop, so star broadcasts are only received between these
    // two callbacks.
    localBroadcastManager.registerReceiver(userChangeStarReceiver, intentFilter);
  }


  @Override
  public void onStop() {
    super.onStop();
    localBroadcastManager.unregisterReceiver(userChangeStarReceiver);

  }

  /*CHECK USER*/
  private void checkInfoUser() {
    if (user.isDangNhap()) {
      vAccount.setVisibility(View.VISIBLE);
      tvName.setText(user.getNameDisplay());
    } else {
      tvName.setText(R.string.text_label_you_not_yet_login);
      // INVISIBLE hides the account block but keeps its space, so the layout does not shift when
      // the login state changes.
      vAccount.setVisibility(View.INVISIBLE);
    }
    picasso.load(user.getAvatar()).into(imvAvatar);
    Formatter formatter = Formatter.getInstance();
    OtherUtils utils = OtherUtils.getInstance();
    // The formatted count and the star icon's HTML are joined and parsed by Html.fromHtml, so the
    // icon markup is shown as styled text.
    tvStar.setText(Html.fromHtml(formatter.formatNumber(user.getCountStar()) + " " + utils
        .getIconStartHtml()), TextView.BufferType.SPANNABLE);
  }

  /*UPDATE LANGUAGE*/
  public void upDateLanguage() {
    String lang = LanguageHelper.getInstance(getContext()).getLanguageSelected();
    // Any selected language containing "vi" shows the Vietnamese flag, and every other language
    // shows the English one.
    if (lang.contains("vi")) {
      picasso.load(R.drawable.ic_lang_vi).into(imvLang);
    } else {
      picasso.load(R.drawable.ic_lang_en).into(imvLang);
    }
    // The labels are set again from resources so they follow the language selected now, and the
    // method is public so the host can call it after a language change.
    tvReview.setText(R.string.text_label_review_app);
    tvNews.setText(R.string.text_label_hot_news);
    tvCategory.setText(R.string.text_label_category);
    tvInfo.setText(R.string.text_label_account_info);
    tvLogout.setText(R.string.text_label_logout);
    tvAccount.setText(R.string.text_label_account);
    tvChat.setText(R.string.text_label_chat_room);
    // The "not logged in" text is a string resource, so it is set again here, while a logged-in
    // user's display name is left as it is.
    if (!user.isDangNhap()) {
      tvName.setText(R.string.text_label_you_not_yet_login);
    }
  }

  /*HANDLER CLICK*/

  @Override
  public void onClick(View view) {
    // Every click, whatever the view, is forwarded unchanged, and the listener decides by view id
    // what to do.
    if (onItemNavigationClickListener != null) {
      onItemNavigationClickListener.onItemNavigationClick(view);
    }
  }


  /*interface*/
  public interface OnItemNavigationClickListener {
    void onItemNavigationClick(View view);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    user = null;
    tvChat = null;
    tvAccount = null;
    tvInfo = null;
    tvReview = null;
    tvStar = null;
    imvAvatar = null;
    tvCategory = null;
    tvLogout = null;
    picasso = null;
    imvLang = null;
    btInfo = null;
    btLogout = null;
    localBroadcastManager = null;
    intentFilter = null;
    userChangeStarReceiver = null;
  }

  /**
   * Only redraws the user section, so the User state must already show the logout before this is
   * called.
   */
  public void logout() {
    checkInfoUser();
  }

  @Override
  public void onUserChangeStar(long countStar) {
    // tvStar is set to null in onDestroy, so a late broadcast must not touch it.
    if (tvStar != null) {
      Formatter formatter = Formatter.getInstance();
      OtherUtils utils = OtherUtils.getInstance();
      // Uses the count carried by the broadcast rather than reading User again, in the same format
      // as checkInfoUser.
      tvStar.setText(Html.fromHtml(formatter.formatNumber(countStar) + " " + utils.getIconStartHtml
          ()), TextView.BufferType.SPANNABLE);
    }
  }

}
