/*
 * Generic header bar whose icon and title resource ids come from the caller through the setters.
 * They are kept across re-creation through the saved instance state.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;

public class DefaultActionbarFragment extends ActionbarFragment {

    /**
     * Both hold resource ids; title must name a string resource before titleActionbar runs,
     * because getString resolves it.
     */
    private int iconHome, title;

    public void setIconHome(int iconHome) {
        this.iconHome = iconHome;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the system has lost the setter values, so they are restored
        // here from the saved state.
        if (savedInstanceState != null) {
            iconHome = savedInstanceState.getInt("iconHome");
            title = savedInstanceState.getInt("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("iconHome", iconHome);
        outState.putInt("title", title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_info_actionbar, container, false);
    }

    @Override
    protected String titleActionbar() {
        return getString(title);
    }

    @Override
    protected int iconHomeActionbar() {
        return iconHome;
    }

}
