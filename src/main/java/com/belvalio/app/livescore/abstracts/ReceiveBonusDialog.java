/*
 * Base dialog for the receive-bonus layout. It inflates a shared frame that holds a title image
 * and the tvReceive text view, then adds the layout from getResLayoutContent into the content
 * frame. The title image is loaded through Picasso, and subclasses fill tvReceive.
 */
package com.belvalio.app.livescore.abstracts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;

public abstract class ReceiveBonusDialog extends ContentDialogFragment {
    protected TextView tvReceive;
    protected Picasso picasso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picasso.get returns the shared instance; it must be set here because onViewCreated uses
        // it.
        picasso = Picasso.get();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_receive_bonus, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imvTitle = view.findViewById(R.id.fragment_dialog_receive_bonus_imvTitle);
        tvReceive = view.findViewById(R.id.fragment_dialog_receive_bonus_tvReceive);
        FrameLayout flContent = view.findViewById(R.id.fragment_dialog_receive_bonus_flContent);
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's layout_ attributes in its XML are not applied;
        // addView gives it the frame's default layout parameters.
        View rootView = inflate.inflate(getResLayoutContent() ,null);
        flContent.addView(rootView);
        picasso.load(R.drawable.ic_event_cup_1).into(imvTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction both references are null, so subclass code must not use picasso or
        // tvReceive past this point.
        picasso = null;
        tvReceive = null;
    }

    protected abstract int getResLayoutContent();
}
