/*
 * Action bar for refreshable screens whose title comes from either a string resource id or a
 * literal string. Its home image comes from a drawable id or from a URL exposed through
 * getUrlImageHome. All four values are written to the saved state and read back in onCreate, so an
 * instance rebuilt through the no-argument constructor shows the same header. Children of the main
 * row are wired to the inherited click handler.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;

public class RefreshActionbarFragment extends ActionbarFragment {

    private int idIconHome;
    private int idTitle;
    /**
     * When not null, this takes precedence over idTitle in titleActionbar.
     */
    private String strTitle;
    /**
     * Set only by the URL constructor and otherwise null.
     */
    private String urlImageHome;

    public RefreshActionbarFragment() {
    }

    public RefreshActionbarFragment(int idIconHome, int idTitle) {
        this.idIconHome = idIconHome;
        this.idTitle = idTitle;
    }

    public RefreshActionbarFragment(int idIconHome, String strTitle) {
        this.idIconHome = idIconHome;
        this.strTitle = strTitle;
    }

    /**
     * idIconHome and idTitle stay 0 here, so the header relies on the URL and on strTitle.
     */
    public RefreshActionbarFragment(String urlImageHome, String strTitle) {
        this.urlImageHome = urlImageHome;
        this.strTitle = strTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys give 0 from getInt and null from getString, the same defaults that unset
        // fields have.
        if (savedInstanceState != null) {
            idIconHome = savedInstanceState.getInt("idIconHome");
            idTitle = savedInstanceState.getInt("idTitle");
            strTitle = savedInstanceState.getString("strTitle");
            urlImageHome = savedInstanceState.getString("urlImageHome");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idIconHome", idIconHome);
        outState.putInt("idTitle", idTitle);
        outState.putString("strTitle", strTitle);
        outState.putString("urlImageHome", urlImageHome);
    }

    @Override
    protected String titleActionbar() {
        // A literal title wins. For example, an instance built with (icon, "Scores") returns
        // "Scores" without touching idTitle, which is 0.
        if (strTitle != null) {
            return strTitle;
        }
        return getString(idTitle);
    }

    @Override
    public String getUrlImageHome() {
        return urlImageHome;
    }

    @Override
    protected int iconHomeActionbar() {
        return idIconHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_refresh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_refresh_llMain);
        if (llMain != null) {
            final int size = llMain.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = llMain.getChildAt(i);
                child.setOnClickListener(this);
            }
        }
    }
}
