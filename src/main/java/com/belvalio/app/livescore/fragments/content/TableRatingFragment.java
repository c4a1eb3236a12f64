/*
 * Empty content fragment with no action bar. It keeps the base class's view, returns null from
 * displayActionbar and ignores action bar clicks. Each lifecycle override here only calls through
 * to ContentFragment.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;

public class TableRatingFragment extends ContentFragment {


    public TableRatingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return null;
    }

    @Override
    public void onItemActionbarClick(View view) {

    }
}
