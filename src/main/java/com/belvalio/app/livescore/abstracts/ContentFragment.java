/*
 * Base fragment for content screens hosted by an AppCompat activity. In onStart it puts the
 * screen's action bar from displayActionbar into the activity's action bar container and routes
 * that bar's clicks back to this fragment. It listens for the local "action_language_change"
 * broadcast and passes each one to onLanguageChange, which does nothing unless a subclass
 * overrides it. getViewAds gives subclasses an ad banner view, and scrollOverActionbar hands a
 * scroll request to the host activity.
 */
package com.belvalio.app.livescore.abstracts;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.interfaces.OnVisibilityView;
import com.belvalio.app.livescore.receives.LanguageChangeReceiver;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;

public abstract class ContentFragment extends Fragment implements ActionbarFragment.OnItemActionbarClickListener, LanguageChangeReceiver.OnLanguageChangeListener {

    protected AppCompatActivity activity;
    private IntentFilter intentFilter;
    private LanguageChangeReceiver languageChangeReceiver;
    protected OnVisibilityView onVisibilityViewFunction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity or this cast throws; onStart needs its support
        // fragment manager.
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter("action_language_change");
        // This fragment is the receiver's callback, so onLanguageChange runs for each broadcast
        // that arrives while the receiver is registered.
        languageChangeReceiver = new LanguageChangeReceiver();
        languageChangeReceiver.setOnLanguageChangeListener(this);
    }

    protected View getViewAds() {
        // Inflated with no parent, so the caller must add the view to a layout. The view is handed
        // to the shared AdHelper, which is then asked to refresh its banner.
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_ads_banner, null);
        AdHelper adHelper = AdHelper.getInstance();
        adHelper.setAdsBanerView(mRoot);
        adHelper.refreshAdBanner();
        return mRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        // Any other action bar is removed before this screen's is added, so only one stays in the
        // container. A null from displayActionbar leaves the container empty.
        ActionbarFragment actionbarFragment = displayActionbar();
        Fragment fragment = fragmentHelper.getFragmentByID(activity.getSupportFragmentManager(),
                R.id.activity_main_flActionbar);
        if (fragment != null && fragment != actionbarFragment) {
            fragmentHelper.removeFragment(activity.getSupportFragmentManager(), fragment);
        }
        if (actionbarFragment != null) {
            actionbarFragment.setOnItemActionbarClickListener(this);
            fragmentHelper.changeFragment(activity, actionbarFragment, R.id.activity_main_flActionbar);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume but unregistered only in onDestroy, so the screen keeps
        // receiving language changes while paused or stopped.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(languageChangeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the fields are cleared, because unregisterReceiver
        // needs the same instance that was registered.
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(languageChangeReceiver);
        intentFilter = null;
        languageChangeReceiver = null;
    }

    protected abstract ActionbarFragment displayActionbar();

    protected void scrollOverActionbar() {
        // Works only when the host is MainActivity; any other host makes this cast throw.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.scrollOverActionbar();
    }

    @Override
    public void onLanguageChange() {

    }

    public void setOnVisibilityViewFunction(OnVisibilityView onVisibilityViewFunction) {
        this.onVisibilityViewFunction = onVisibilityViewFunction;
    }

    public void onBackPress() {

    }
}
