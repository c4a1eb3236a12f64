/*
 * Reuses NationsActionbarFragment's icon, title and saved-state handling, and only swaps in its
 * own layout. It then wires the children of that layout's main row to the inherited click handler.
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

public class LeagueOfNationActionbarFragment extends NationsActionbarFragment {

    public LeagueOfNationActionbarFragment() {
    }

    public LeagueOfNationActionbarFragment(int idIconHome, int idTitle) {
        // The ids are kept by the parent, which saves and restores them across recreation.
        super(idIconHome, idTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_league_of_nation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent looks up its own row id in this layout and skips the wiring when that id is
        // absent.
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_league_of_nations_llMain);
        // The null check lets this layout leave out the row.
        if (llMain != null) {
            final int size = llMain.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = llMain.getChildAt(i);
                child.setOnClickListener(this);
            }
        }
    }
}
