/*
 * Shows an action bar row whose home icon and title come from two resource ids. titleActionbar and
 * iconHomeActionbar hand these ids to the ActionbarFragment base, and every child of the main row
 * is wired to the inherited click handler.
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

/**
 * Action bar whose icon and title come from constructor arguments. They are kept in the saved
 * state, so the system can recreate it through the no-argument constructor.
 */
public class NationsActionbarFragment extends ActionbarFragment {

    /**
     * Drawable id for the home icon; it stays 0 when built with the no-argument constructor and no
     * saved state.
     */
    private int idIconHome;
    /**
     * String resource id, resolved only when titleActionbar runs.
     */
    private int idTitle;

    public NationsActionbarFragment() {
    }

    public NationsActionbarFragment(int idIconHome, int idTitle) {
        this.idIconHome = idIconHome;
        this.idTitle = idTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only on recreation, so a fresh instance keeps its constructor values; the keys
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            idIconHome = savedInstanceState.getInt("idIconHome");
            idTitle = savedInstanceState.getInt("idTitle");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idIconHome", idIconHome);
        outState.putInt("idTitle", idTitle);
    }

    @Override
    protected String titleActionbar() {
        // Needs a valid string id and an attached context at call time.
        return getString(idTitle);
    }

    @Override
    protected int iconHomeActionbar() {
        return idIconHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_nations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_nations_llMain);
        // The null check lets subclasses with other layouts, such as
        // LeagueOfNationActionbarFragment, run this method without a matching row.
        if (llMain != null) {
            final int size = llMain.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = llMain.getChildAt(i);
                child.setOnClickListener(this);
            }
        }
    }
}
