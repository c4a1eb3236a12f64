/*
 * Runs the app's main screen: a bottom row of function buttons (llFunction), a navigation drawer,
 * an app bar, an ad frame and a content frame whose fragment is swapped through FragmentHelper.
 * onCreate loads the saved language, wires the drawer and app bar listeners, subscribes to the
 * prize socket event and emits the user's name, then picks the first content from the launching
 * intent. Bar and drawer clicks go through onClick, which swaps the content fragment, clears the
 * fragment stack and shows an interstitial about half the time. The connectivity receiver is live
 * only between onResume and onPause. onDestroy disconnects the socket and drops the cached
 * fragments.
 */
package com.belvalio.app.livescore.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.appbar.AppBarLayout;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.CodeCardReceiveBonusDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.NavigationDrawerFragment;
import com.belvalio.app.livescore.fragments.content.NewsFragment;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.fragments.main.BetMatchFragment;
import com.belvalio.app.livescore.fragments.main.FavoriteMatchFragment;
import com.belvalio.app.livescore.fragments.main.LiveNationsFragment;
import com.belvalio.app.livescore.fragments.main.LiveScoreFragment;
import com.belvalio.app.livescore.fragments.main.NewsMainFragment;
import com.belvalio.app.livescore.fragments.main.RankingNationFragment;
import com.belvalio.app.livescore.fragments.main.TournamentNationFragment;
import com.belvalio.app.livescore.interfaces.OnFragmentSelectedListener;
import com.belvalio.app.livescore.interfaces.OnVisibilityView;
import com.belvalio.app.livescore.interfaces.SocketConnectEvent;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.ConnectReceiver;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimeHelper;
import com.belvalio.app.livescore.utils.ViewSelector;
import com.belvalio.app.livescore.widget.ViewCompat;

import hotchemi.android.rate.AppRate;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.OnItemNavigationClickListener,
		View.OnClickListener, AppBarLayout.OnOffsetChangedListener, Animation.AnimationListener,
		OnVisibilityView, OnFragmentSelectedListener,
		User.OnChangeLanguageListener, ConnectReceiver.OnConnectNetworkListener {

	/**
	 * True below API 11, where View.setTranslationY does not exist, so translateBackgroundView
	 * goes through ViewCompat.wrap instead.
	 */
	private final static boolean PRE_HONEYCOMB = android.os.Build.VERSION.SDK_INT < 11;
	private LinearLayout llFunction;
	private AppBarLayout abLayout;
	/**
	 * Set true in onAnimationStart and false in onAnimationEnd.
	 */
	private AtomicBoolean isRunningAnimation;
	private Animation anSlideDown, anSlideUp;
	/**
	 * isSetVisibility is written only by onVisibility. isShowDialogExit decides whether a back
	 * press with an empty stack asks for confirmation or finishes at once.
	 */
	private boolean isSetVisibility, isShowDialogExit;
	private ConnectReceiver connectReceiver;
	private FragmentHelper fragmentHelper;
	/**
	 * Cached fragments are created lazily and reused on later clicks, except
	 * tournamentNationFragment, which onClick rebuilds on every tap.
	 */
	private LiveNationsFragment liveNationsFragment;
	private LiveScoreFragment liveScoreFragment;
	private FavoriteMatchFragment favoriteMatchFragment;
	private AccountInfoFragment accountInfoFragment;
	private RankingNationFragment rankingNationFragment;
	private FrameLayout flAds;
	/**
	 * Drives the coin flip in checkShowAdsChangeContent and is nulled in onDestroy.
	 */
	private Random randomShowAds;
	private BetMatchFragment betMatchFragment;
	private TournamentNationFragment tournamentNationFragment;
	/**
	 * Shared socket taken from AppController; onDestroy disconnects it and removes this activity's
	 * listener.
	 */
	private Socket socket;
	private NewsMainFragment newsMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language is applied before setContentView so the layout is inflated with strings in
		// the saved language.
		LanguageHelper.getInstance(this).loadLanguage(this);
		// The drawer fragment is looked up right after inflation, so it must be declared in
		// activity_main under activity_main_fmNavigation.
		setContentView(R.layout.activity_main);
		((NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_fmNavigation))
				.setOnItemNavigationClickListener(this);

		llFunction = findViewById(R.id.activity_main_llFunction);

		abLayout = findViewById(R.id.activity_main_abLayout);
		// Each app bar offset change moves llFunction through translateBackgroundView.
		abLayout.addOnOffsetChangedListener(this);

		isRunningAnimation = new AtomicBoolean(false);

		isSetVisibility = false;
		isShowDialogExit = true;

		connectReceiver = new ConnectReceiver();
		// The receiver reports back through onConnected and onNoConnect but is registered only in
		// onResume.
		connectReceiver.setOnConnectNetworkListener(this);

		fragmentHelper = FragmentHelper.getInstance();

		flAds = findViewById(R.id.activity_main_flAds);

		AppController appController = AppController.getInstance();
		socket = appController.getSocket();
		// The handler is attached before the emit below so the server's reply to that emit is not
		// missed. onDestroy removes it by the same reference.
		socket.on("on_user_has_an_prize", onHasAnPrize);
		User user = User.getInstance();
		socket.emit("user_has_an_prize", user.getName());

		// Runs after fragmentHelper is assigned because both content paths call changeFragment.
		checkFragmentContent();
		randomShowAds = new Random();
	}

	@Override
	protected void attachBaseContext(Context context) {
		// Wraps the base context with Calligraphy so every view inflated here goes through its
		// font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
	}
	
	public void inVisibleViewAds(){
		// Null-guarded, unlike showViewAds, which assumes onCreate has already assigned flAds.
		if (flAds != null)
			flAds.setVisibility(View.GONE);
	}
	
	public void showViewAds(){
		flAds.setVisibility(View.VISIBLE);
	}

	public AppBarLayout getAppBarLayout() {
		return abLayout;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Thiết lập sự kiện khi click
		int childViewCount = llFunction.getChildCount();
		// Each direct child of llFunction gets this activity as its click listener. onClick tells
		// them apart by id, and even a child whose id is not in its switch still clears the
		// fragment stack and may trigger an ad.
		for (int i = 0; i < childViewCount; i++) {
			llFunction.getChildAt(i).setOnClickListener(this);
		}

		// Animation tạm thời chưa dùng
		anSlideDown = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		anSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		anSlideDown.setAnimationListener(this);
		anSlideUp.setAnimationListener(this);

		AdHelper adHelper = AdHelper.getInstance();
		// Requested on every start so a rewarded video and an interstitial are ready when
		// checkShowAdsChangeContent calls for one.
		adHelper.loadRewardedVideoAd(this);
		adHelper.requestNewInterstitialAd();
	}

	/**
	 * When the launching intent has an "Intent_Type" extra, DetailMatchFragment opens with all
	 * extras plus Ma_Tran; otherwise the live score list opens. Example: Intent_Type "Intent_Type"
	 * shows the detail and makes back at the root finish without a dialog. Any other non-null
	 * value shows the detail but keeps the exit dialog. Any exception falls back to live score.
	 */
	private void checkFragmentContent() {
		try {
			Intent intent = getIntent();
			String type_content = intent.getStringExtra("Intent_Type");
			if (type_content != null) {
				DetailMatchFragment fragment = new DetailMatchFragment();
				String iID_MaTran = intent.getStringExtra("Ma_Tran");
				Bundle bundle = intent.getExtras();
				bundle.putString("Ma_Tran", iID_MaTran);
				fragment.setArguments(bundle);
				changeFragment(fragment);

				if (type_content.equals("Intent_Type")) {
					isShowDialogExit = false;
				}
			} else
				setLiveScoreFragment();
		} catch (Exception e) {
			e.printStackTrace();
			setLiveScoreFragment();
		}
	}

	public void setLiveScoreFragment() {
		// Created once and reused, so the visibility callback is registered only at creation.
		if (liveScoreFragment == null) {
			liveScoreFragment = new LiveScoreFragment();
			liveScoreFragment.setOnVisibilityViewFunction(this);
		}
		changeFragment(liveScoreFragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so CONNECTIVITY_ACTION broadcasts reach this
		// activity only while it is in the foreground.
		unregisterReceiver(connectReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		User user = User.getInstance();
		// Auto-login is rechecked every time the screen returns to the foreground.
		user.checkAutoLogin();

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SocketConnectEvent is obtained for the shared socket before it disconnects; its connect
		// handlers are then removed and the instance is released.
		SocketConnectEvent socketConnectEvent = SocketConnectEvent
				.getInstance(socket);
		socket.disconnect();
		socketConnectEvent.offConnect();
		socketConnectEvent.release();
		socket.off("on_user_has_an_prize", onHasAnPrize);
		// Cached fragments are dropped so they are not reused after the activity is destroyed.
		liveNationsFragment = null;
		accountInfoFragment = null;
		favoriteMatchFragment = null;
		rankingNationFragment = null;
		liveScoreFragment = null;
		randomShowAds = null;
		newsMainFragment = null;
		TimeHelper timeHelper = TimeHelper.getInstance();
		timeHelper.release();
		AppController.stopAllTask();
	}

	@Override
	public void onClick(View view) {
		// Example: tapping ibtRating on a view tagged with a Bundle passes that Bundle to
		// betMatchFragment.setData, shows the fragment and highlights bar child 3. After the
		// switch, the stack is always cleared and the ad coin is flipped.
		switch (view.getId()) {
		case R.id.activity_main_ibtLiveScore:
			setLiveScoreFragment();
			break;
		case R.id.activity_main_ibtFavorite:
			if (favoriteMatchFragment == null)
				favoriteMatchFragment = new FavoriteMatchFragment();
			changeFragment(favoriteMatchFragment);
			break;
		case R.id.activity_main_ibtRating:
			if (betMatchFragment == null) {
				betMatchFragment = new BetMatchFragment();
			}
			if (view.getTag(R.string.TAG_DATA) != null){
				Bundle bundle = (Bundle) view.getTag(R.string.TAG_DATA);
				betMatchFragment.setData(bundle);
			}
			changeFragment(betMatchFragment);
			// Only the rating case highlights a bar button from here, always at child index 3.
			onFragmentSelected(3);
			break;
		case R.id.activity_main_ibtNews:
			if (newsMainFragment == null) {
				newsMainFragment = new NewsMainFragment();
			}
			changeFragment(newsMainFragment);
			break;
		case R.id.activity_main_ibtNational:
			// A new instance on every tap, so this tab never keeps state between visits.
			tournamentNationFragment = new TournamentNationFragment();
			tournamentNationFragment.setOnVisibilityViewFunction(this);
			changeFragment(tournamentNationFragment);
			break;
		case R.id.activity_main_ibtMore:
			// A fresh fragment is made when none exists or the cached one is not attached. When no
			// tag is present an empty Bundle is passed, so setData always gets a non-null
			// argument.
			if (accountInfoFragment == null || !accountInfoFragment.isAdded())
				accountInfoFragment = new AccountInfoFragment();
			if (view.getTag(R.string.TAG_DATA) != null){
				Bundle bundle = (Bundle) view.getTag(R.string.TAG_DATA);
				accountInfoFragment.setData(bundle);
			}
			else
				accountInfoFragment.setData(new Bundle());
			changeFragment(accountInfoFragment);
			break;
		}
		// Runs for every click, including the synthetic views sent from onItemNavigationClick.
		fragmentHelper.removeAllFragmentStack();
		checkShowAdsChangeContent();
	}

	private void changeFragment(Fragment fragment) {
		fragmentHelper.changeFragment(this, fragment,
				R.id.activity_main_flContent);
	}

	private void checkShowAdsChangeContent() {
		// nextInt(2) returns 0 or 1, so about half of content switches request an interstitial: 1
		// shows one, 0 does nothing.
		int index = randomShowAds.nextInt(2);
		if (index == 1)
			AdHelper.getInstance().showInterstitialAd(this);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first. If backFragment then reports a popped fragment,
		// nothing else happens; otherwise the app either confirms exit or finishes.
		super.onBackPressed();
		if (fragmentHelper.backFragment(getSupportFragmentManager()))
			return;
		if (isShowDialogExit)
			showDialogConfirm();
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Xử lí sự kiện người dùng nhấn nút back tren điện thoại
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// For the back key this returns false without calling super, so the key is not
			// reported as handled. This path also offers the app rate dialog when OtherUtils'
			// conditions are met.
			if (!fragmentHelper.backFragment(getSupportFragmentManager())) {
				if (isShowDialogExit) {
					showDialogConfirm();
					OtherUtils.getInstance().showAppRateDialogIfMeetsConditions(
							this, null);
				} else
					finish();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The negative button, labelled OK, exits: it logs out unless the account is remembered,
	 * releases DataManager data and finishes. The positive button, labelled cancel, only
	 * dismisses. Button colours are set in the show listener because getButton returns the buttons
	 * only once the dialog is shown.
	 */
	private void showDialogConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.ExitAppDialogTheme);
		builder.setTitle(R.string.text_label_exit)
				.setMessage(R.string.text_msg_exit_app)
				.setNegativeButton(R.string.text_label_ok,
						(dialog, which) -> {
							User user = User.getInstance();
							if (!user.hasRememberAccount()) {
								user.logout();
							}
							DataManager dataManager = DataManager.getInstance();
							dataManager.releaseData();
							finish();
						})
				.setPositiveButton(R.string.text_label_cance,
						(dialog, which) -> dialog.dismiss());
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(dialog1 -> {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
					.setTextColor(ContextCompat.getColor(this, R.color.color_green_dark));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
					.setTextColor(ContextCompat.getColor(this, R.color.color_green_dark));
		});
		dialog.show();
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
		// The offset is zero or negative as the bar collapses, so it is negated: offset -40 gives
		// llFunction a translationY of 40.
		translateBackgroundView(offset * (-1));
	}

	private void translateBackgroundView(int translationTop) {
		if (llFunction != null) {
			if (PRE_HONEYCOMB) {
				ViewCompat.wrap(llFunction).setTranslationY(translationTop);
			} else {
				llFunction.setTranslationY(translationTop);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isRunningAnimation.set(true);
		// While an animation runs, the offset listener is removed so translation does not fight
		// the animation. onAnimationEnd re-adds it 500 ms after the end.
		abLayout.removeOnOffsetChangedListener(this);
		llFunction.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isRunningAnimation.set(false);

		if (animation.equals(anSlideUp))
			llFunction.setVisibility(View.GONE);

		abLayout.postDelayed(() -> abLayout.addOnOffsetChangedListener(MainActivity.this), 500);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onVisibility(int visibility) {
		// -2 and -1 only set the flag, GONE and VISIBLE also apply to llFunction, and any other
		// value is ignored.
		switch (visibility) {

		// -2 and -1 only change the flag, not the view
		case -2:
			isSetVisibility = true;
			break;

		case -1:
			isSetVisibility = false;
			break;

		case View.GONE:
			isSetVisibility = true;
			llFunction.setVisibility(visibility);
			break;

		case View.VISIBLE:
			isSetVisibility = false;
			llFunction.setVisibility(visibility);
			break;
		}
	}

	@Override
	public void onFragmentSelected(int fragmentSelect) {
		// Child fragmentSelect is marked selected, and child 4 is cast to ImageButton for the user
		// icon swap, so llFunction needs an ImageButton at index 4.
		if (llFunction != null) {
			ViewSelector.setViewSelect(llFunction,
					llFunction.getChildAt(fragmentSelect));
			ImageButton ibMore = (ImageButton) llFunction.getChildAt(4);
			ViewSelector.changeStateImageButton(ibMore,
					R.drawable.ic_vector_user_gray_500, R.drawable.ic_vector_user_green_dark);
		}
	}

	@Override
	public void onChangeLanguage(String language) {
		LanguageHelper languageHelper = LanguageHelper.getInstance(this);
		languageHelper.saveLanguageSeleced(language);

		// The chosen code becomes the default Locale and is passed to onConfigurationChanged
		// directly. That updates the base resources, sends a local "action_language_change"
		// broadcast and reloads the content and action bar fragments so they reinflate their text.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		onConfigurationChanged(config);
	}

	/**
	 * Calls the app bar behavior's onNestedFling with the tab menu height as vertical velocity and
	 * consumed set to true. If the layout has no behavior, nothing happens.
	 */
	public void scrollOverActionbar() {
		View tabMenu = findViewById(R.id.activity_main_llActionbar);
		CoordinatorLayout mainContent = findViewById(R.id.activity_main_cdlActionbar);
		AppBarLayout appBarLayout = findViewById(R.id.activity_main_abLayout);
		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout
				.getLayoutParams();
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp
				.getBehavior();
		if (behavior != null) {
			behavior.onNestedFling(mainContent, appBarLayout, null, 0,
					tabMenu.getHeight(), true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getBaseContext()
				.getResources()
				.updateConfiguration(newConfig,
						getBaseContext().getResources().getDisplayMetrics());
		Intent intent = new Intent();
		intent.setAction("action_language_change");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		FragmentHelper.getInstance().reLoadFragment(getSupportFragmentManager(), R.id.activity_main_flContent);
		FragmentHelper.getInstance().reLoadFragment(getSupportFragmentManager(), R.id.activity_main_flActionbar);
	}

	@Override
	public void onConnected(NetworkInfo networkInfo) {
		// A null NetworkInfo counts as offline, so the notice shows for null as well as for a
		// network that is not connected or connecting.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
			OtherUtils.getInstance().showDialogNotificationConnect(this);
	}

	@Override
	public void onNoConnect() {
		OtherUtils.getInstance().showDialogNotificationConnect(this);
	}

	@Override
	public void onItemNavigationClick(View view) {
		((DrawerLayout) findViewById(R.id.activity_main_dlMain)).closeDrawers();
		// The drawer closes before any action runs.
		switch (view.getId()) {
		case R.id.fragment_navigation_drawer_btInfo:
			// A throwaway view carrying the ibtMore id routes through onClick, so the account
			// screen opens with the same stack clearing and ad chance as a tap on the bar.
			View view1 = new View(this);
			view1.setId(R.id.activity_main_ibtMore);
			onClick(view1);
			break;
		case R.id.fragment_navigation_drawer_ibtGift:
			showDialogGift();
			break;
		case R.id.fragment_navigation_drawer_btLogOut:
			logoutUser();
			break;
		case R.id.fragment_navigation_drawer_ibtLanguage:
			User user = User.getInstance();
			user.setOnChangeLanguageListener(this);
			user.changeLanguage(this, view);
			break;
		case R.id.fragment_navigation_drawer_btChat:
			View view2 = new View(this);
			view2.setId(R.id.activity_main_ibtMore);
			Bundle bundle = new Bundle();
			// Tagging the synthetic view hands AccountInfoFragment a Bundle with fragment_select 3
			// through setData.
			bundle.putInt("fragment_select", 3);
			view2.setTag(R.string.TAG_DATA, bundle);
			onClick(view2);
			break;
		case R.id.fragment_navigation_drawer_btLiveScore:
			setLiveScoreFragment();
			break;
		case R.id.fragment_navigation_drawer_btNews:
			NewsFragment newsFragment = new NewsFragment();
			// This path skips onClick, so the stack is not cleared and no ad is shown. The bar is
			// deselected because no bar button matches NewsFragment.
			fragmentHelper.changeFragment(this, newsFragment,
					R.id.activity_main_flContent);
			unSelectedAllFunctionMain();
			break;
		case R.id.fragment_navigation_drawer_btReview:
			AppRate.with(this).showRateDialog(this);
			break;
		case R.id.fragment_navigation_drawer_btFacebook:
			OtherUtils.getInstance().openFanPageFacebook(this);
			break;
		case R.id.fragment_navigation_drawer_imvAvatar:
			User user1 = User.getInstance();
			// Only a user who is not logged in is sent to SplashActivity, and this activity then
			// finishes; a logged-in tap does nothing.
			if (!user1.isDangNhap()) {
				Intent intent =  new Intent(this, com.belvalio.app.livescore.activities.SplashActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	public void logoutUser() {
		User user = User.getInstance();
		user.logout();
	}

	public void unSelectedAllFunctionMain() {
		int childViewCount = llFunction.getChildCount();
		// Every bar child is deselected before the user icon is reset at index 4.
		for (int i = 0; i < childViewCount; i++) {
			llFunction.getChildAt(i).setSelected(false);
		}
		ImageButton ibMore = (ImageButton) llFunction.getChildAt(4);
		ViewSelector.changeStateImageButton(ibMore,
				R.drawable.ic_vector_user_gray_500, R.drawable.ic_vector_user_green_dark);
	}

	private void showDialogGift() {
		User user = User.getInstance();
		// Gifts need a logged-in user; otherwise a login prompt dialog is shown instead.
		if (user.isDangNhap())
			OtherUtils.getInstance().showDialogGiftConfirm(this);
		else {
			NotificationLoginDialog notificationLoginDialog = new NotificationLoginDialog();
			notificationLoginDialog.show(getSupportFragmentManager(),
					NotificationLoginDialog.class.getSimpleName());
		}
	}

	/**
	 * Socket handler for the prize event: args[0] is cast to JSONArray and shown in a bonus card
	 * dialog. The isFinishing check keeps the dialog from opening on an activity that is closing.
	 */
	private Emitter.Listener onHasAnPrize = args -> {
        JSONArray jsonArray = (JSONArray) args[0];
        if (!isFinishing()) {
            CodeCardReceiveBonusDialog codeCardReceiveBonusDialog = new CodeCardReceiveBonusDialog();
            codeCardReceiveBonusDialog.setArrayCard(jsonArray);
            codeCardReceiveBonusDialog.show(getSupportFragmentManager(),
                    CodeCardReceiveBonusDialog.class.getSimpleName());
        }
    };
}
