/*
 * Action bar with a fixed news title and icon over a shared info layout; no child views are wired
 * to click handling here.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;

public class NewsActionbar extends ActionbarFragment {
    @Override
    protected String titleActionbar() {
        // The title is resolved at call time, so the fragment must be attached.
        return getString(R.string.text_label_news);
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_vector_news;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared view_info_actionbar layout, with no button row wired here.
        return inflater.inflate(R.layout.view_info_actionbar, container, false);
    }
}
