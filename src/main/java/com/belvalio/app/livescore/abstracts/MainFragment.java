/*
 * Base for top-level screens hosted by MainActivity. On creation it uses MainActivity as the
 * visibility callback unless one was set earlier. On start it reports getPositionFragment to
 * MainActivity, and on resume it asks MainActivity to show the ad view. The host must be
 * MainActivity, or the casts throw.
 */
package com.belvalio.app.livescore.abstracts;

import android.os.Bundle;

import com.belvalio.app.livescore.activities.MainActivity;

public abstract class MainFragment extends ContentFragment {
    private MainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) activity;
        if(onVisibilityViewFunction == null) {
            this.onVisibilityViewFunction = mainActivity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mainActivity.onFragmentSelected(getPositionFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) activity).showViewAds();
    }

    protected abstract int getPositionFragment();

    public void setData(Bundle args) {

    }
}
