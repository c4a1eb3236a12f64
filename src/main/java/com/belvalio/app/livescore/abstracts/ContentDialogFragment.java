package com.belvalio.app.livescore.abstracts;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: no title and a transparent window sized to its content, so each
 * layout draws its own frame.
 */
public abstract class ContentDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Has to run before the dialog gets a content view, which happens later when the
        // fragment's view is set; a window feature cannot be requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background and its frame, so only the frame drawn by the
        // layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
