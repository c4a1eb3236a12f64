/*
 * Offers three extra features in a dialog and reports the one tapped as a Features value. Each tap
 * first dismisses the dialog and then notifies the listener, if one is set.
 */
package com.belvalio.app.livescore.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;

public class MoreFeaturesDialog extends ContentDialogFragment implements View.OnClickListener {

    private OnMoreFeaturesSelectListener onMoreFeaturesSelectListener;

    public void setOnMoreFeaturesSelectListener(OnMoreFeaturesSelectListener onMoreFeaturesSelectListener) {
        this.onMoreFeaturesSelectListener = onMoreFeaturesSelectListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_dialog_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.view_dialog_more_vFan).setOnClickListener(this);
        view.findViewById(R.id.view_dialog_more_vNews).setOnClickListener(this);
        view.findViewById(R.id.view_dialog_more_vReview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the switch runs, so a tap on any of the three views
        // closes it even when no listener is registered.
        this.dismiss();
        switch (v.getId()) {
            case R.id.view_dialog_more_vFan:
                checkListener(Features.FANPAGE_FACEBOOK);
                break;

            case R.id.view_dialog_more_vNews:
                checkListener(Features.NEWS);
                break;

            case R.id.view_dialog_more_vReview:
                checkListener(Features.REVIEW);
                break;
        }
    }

    /**
     * Without a listener the selection is dropped silently.
     */
    private void checkListener(Features features) {
        if (onMoreFeaturesSelectListener != null) {
            onMoreFeaturesSelectListener.onMoreFeaturesSelect(features);
        }
    }

    /**
     * Each value corresponds to one of the three views wired in onViewCreated.
     */
    public enum Features {
        FANPAGE_FACEBOOK,
        NEWS,
        REVIEW
    }

    public interface OnMoreFeaturesSelectListener {
        void onMoreFeaturesSelect(Features features);
    }
}
