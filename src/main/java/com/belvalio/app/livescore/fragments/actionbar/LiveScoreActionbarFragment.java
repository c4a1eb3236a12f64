/*
 * Live-score action bar with a row of filter and function buttons, a language button whose flag
 * follows the selected language, and an unread-notification badge. The selected filter id is
 * stored in StateHelper under one key and reapplied on every onResume; -1 means none. A local
 * broadcast receiver, registered in onResume and unregistered in onPause, refreshes the badge when
 * a notification arrives. Clicks toggle selection, open screens or dialogs, and most of them are
 * forwarded to onItemClickListener.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.activities.Covid19Activity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.dialogs.NotificationDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.models.NotificationSever;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.NotificationReceiver;
import com.belvalio.app.livescore.utils.LanguageHelper;
import com.belvalio.app.livescore.utils.StateHelper;
import com.belvalio.app.livescore.utils.ViewSelector;

public class LiveScoreActionbarFragment extends ActionbarFragment implements NotificationReceiver.OnReceiveNotificationListener {

    /**
     * Key under which StateHelper holds the id of the selected filter button, or -1.
     */
    private static final String KEY_VIEW_FILTER_SELECTED = "View_Filter_Selected";

    private StateHelper stateHelper;
    private LinearLayout llMain;
    private Picasso picasso;
    private NotificationReceiver notificationReceiver;
    private TextView tvCountNotification;

    @Override
    protected String titleActionbar() {
        return "Live Score";
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_vector_ball_green_dark;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateHelper = StateHelper.getInstance(getContext());
        // The stored id is reset only on a fresh creation; after recreation it is kept, so
        // onResume restores the previous filter.
        if (savedInstanceState == null) {
            stateHelper.putIdView(KEY_VIEW_FILTER_SELECTED, -1);
        }
        notificationReceiver = new NotificationReceiver();
        notificationReceiver.setOnReceiveNotificationListener(this);
        picasso = Picasso.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_live_sore, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llMain = view.findViewById(R.id.fragment_actionbar_live_score_llMain);
        tvCountNotification = view.findViewById(R.id.fragment_actionbar_live_score_tvCountNotification);
        ImageButton ibtLange = view.findViewById(R.id.fragment_actionbar_live_score_ibtLang);

        final int length = llMain.getChildCount();
        for (int i = 0; i < length; i++) {
            View child = llMain.getChildAt(i);
            child.setOnClickListener(this);
        }
        LanguageHelper languageHelper = LanguageHelper.getInstance(getContext());
        // Any selected language string containing "vi" gets the vi icon; every other one gets the
        // en icon.
        if (languageHelper.getLanguageSelected().contains("vi")) {
            picasso.load(R.drawable.ic_lang_vi).into(ibtLange);
        } else {
            picasso.load(R.drawable.ic_lang_en).into(ibtLange);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recomputed here because the receiver is unregistered while paused and
        // misses notifications in that time.
        checkWatchedNotification();
        IntentFilter filter = new IntentFilter("com.belvalio.app.livescore.NOTIFICATION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(notificationReceiver, filter);
        // For -1, or an id not found inside llMain, findViewById returns null and nothing is
        // selected.
        int viewId = stateHelper.getIdView(KEY_VIEW_FILTER_SELECTED);
        View viewSelected = llMain.findViewById(viewId);
        if (viewSelected != null) {
            // The search button is clicked rather than just marked selected, so it goes through
            // onClick's default branch, which selects it and forwards it to the listener.
            if (viewId != R.id.fragment_actionbar_live_score_ibtSearch) {
                ViewSelector.setViewSelect(llMain, viewSelected);
            } else {
                viewSelected.performClick();
            }
        }
    }

    private void checkWatchedNotification() {
        // A count above 0 shows the number; otherwise the badge is cleared and hidden but keeps
        // its layout space (INVISIBLE).
        int count = NotificationManagerApp.getInstance().getCountNotificationNotYetWatch();
        if (count > 0) {
            tvCountNotification.setVisibility(View.VISIBLE);
            tvCountNotification.setText(String.valueOf(count));
        } else {
            tvCountNotification.setVisibility(View.INVISIBLE);
            tvCountNotification.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onClick(View view) {
        // The language and notification branches end in return and skip the listener; all other
        // branches forward the click.
        switch (view.getId()) {
            case R.id.fragment_actionbar_live_score_ibtVideo:
                checkSelected(llMain, view);
                break;
            case R.id.fragment_actionbar_live_score_ibtFlag:
                checkSelected(llMain, view);
                // The icon swap is done by ViewSelector, while checkSelected toggles the selection
                // and the stored id.
                ViewSelector.changeStateImageButton((ImageButton) view, R.drawable.ic_vector_flag_orange, R.drawable.ic_vector_flag_green);
                break;
            case R.id.fragment_actionbar_live_score_ibtLang:
                User user = User.getInstance();
                // The host activity is cast to MainActivity, so a different host throws
                // ClassCastException here.
                user.setOnChangeLanguageListener((MainActivity) getActivity());
                user.changeLanguage(getContext(), view);
                return;
            case R.id.fragment_actionbar_live_score_ibtTime:
                checkSelected(llMain, view);
                ViewSelector.changeStateImageButton((ImageButton) view, R.drawable.ic_vector_clock_type_1_orange, R.drawable.ic_vector_clock_type_1_green);
                break;
            case R.id.fragment_actionbar_live_score_ibtNotification:
                // Opening the dialog clears the badge at once.
                tvCountNotification.setText("");
                tvCountNotification.setVisibility(View.INVISIBLE);
                NotificationDialog notificationDialog = new NotificationDialog();
                notificationDialog.show(getChildFragmentManager(), NotificationLoginDialog.class.getSimpleName());
                return;
            case R.id.fragment_actionbar_live_score_btCovid:
                startActivity(new Intent(getContext(), Covid19Activity.class));
                break;
            default:
                // Any other child is selected without toggling, and its id is not written to
                // StateHelper.
                ViewSelector.setViewSelect(llMain, view);
                break;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemActionbarClick(view);
        }
    }

    /**
     * Toggles the filter: clicking a selected view deselects it and stores -1, and otherwise it is
     * selected across llMain and its id is stored. For example, clicking the flag twice stores the
     * flag's id and then -1.
     */
    private void checkSelected(ViewGroup llMain, View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            stateHelper.putIdView(KEY_VIEW_FILTER_SELECTED, -1);
        } else {
            ViewSelector.setViewSelect(llMain, view);
            stateHelper.putIdView(KEY_VIEW_FILTER_SELECTED, view.getId());
        }
    }

    /**
     * Clears only the visible selection; the stored id is unchanged, so the next onResume may
     * select the filter again.
     */
    public void removerAllSelectedFilter() {
        ViewSelector.removerAllViewSelected(llMain);
    }

    @Override
    public void onReceiveNotification(NotificationSever mServerManager) {
        checkWatchedNotification();
    }
}
