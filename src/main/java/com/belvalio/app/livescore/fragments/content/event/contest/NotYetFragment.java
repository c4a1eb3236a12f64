/*
 * Shows one centered message where the contest would be while no event runs, and builds it in code
 * instead of from a layout.
 */
package com.belvalio.app.livescore.fragments.content.event.contest;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;

/**
 * Contest screen shown while no event is running.
 */
public class NotYetFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout, the text size and color come from the theme; the container is not used
        // and the fragment keeps no state.
        TextView tvMsg = new TextView(getContext());
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(R.string.text_msg_no_event);
        return tvMsg;
    }
}
