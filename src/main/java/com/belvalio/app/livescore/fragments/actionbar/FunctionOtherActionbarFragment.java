/*
 * Action bar with a fixed title and home icon for the "other functions" screen; every direct child
 * of its main row is wired to the click handling it inherits from ActionbarFragment.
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

public class FunctionOtherActionbarFragment extends ActionbarFragment {

    @Override
    protected String titleActionbar() {
        // The title is resolved through getString, so the fragment must be attached to a context
        // when this is called.
        return getString(R.string.text_label_function_other);
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_actionbar_live_nations_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_function_other, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_function_other_llMain);

        // llMain is used without a null check, so this layout must contain that id.
        final int size = llMain.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = llMain.getChildAt(i);
            child.setOnClickListener(this);
        }
    }
}
