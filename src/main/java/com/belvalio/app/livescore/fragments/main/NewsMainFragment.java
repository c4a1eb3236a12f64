/*
 * A main screen that only inflates fragment_news_main. displayActionbar returns null, so it
 * supplies no action bar fragment, onItemActionbarClick ignores every click, and
 * getPositionFragment gives 5 to the base class.
 */
package com.belvalio.app.livescore.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;

public class NewsMainFragment extends MainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_main, container, false);
    }

    @Override
    protected int getPositionFragment() {
        return 5;
    }
    
    @Override
    protected ActionbarFragment displayActionbar() {
        return null;
    }

    @Override
    public void onItemActionbarClick(View view) {
    }
}
