/*
 * Lists stored notifications and lets the user open them, delete one, or clear all of them.
 * typeObjectList is created once and shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged and checkNotification, which toggles the empty-state text. onStart asks
 * NotificationManagerApp for the stored list, whose result arrives in onLoadNotificationsComplete,
 * and marks everything as seen. While the dialog is resumed, a local broadcast receiver puts each
 * new notification at the top. Row taps are dispatched by item type: match rows open the match
 * detail screen, and the tip row opens the store page.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.NotificationsRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.NotificationManagerApp;
import com.belvalio.app.livescore.models.NotificationMatch;
import com.belvalio.app.livescore.models.NotificationSever;
import com.belvalio.app.livescore.receives.NotificationReceiver;
import com.belvalio.app.livescore.utils.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialog extends ContentDialogFragment implements NotificationManagerApp.OnLoadNotificationsCompleteListener, View.OnClickListener, OnItemRecyclerViewClickListener, NotificationReceiver.OnReceiveNotificationListener {
    /**
     * This ID marks the built-in tip row: its delete button does nothing, and tapping the row
     * opens the store page.
     */
    public static final int ID_NOTIFICATION_DOWNLOAD_APP_TIP = -100;
    private NotificationsRecyclerViewAdapter adapter;
    private List<TypeObject> typeObjectList;
    private TextView tvNotification;
    private NotificationReceiver notificationReceiver;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps this same list, so later code changes its contents in place instead of
        // assigning a new list.
        typeObjectList = new ArrayList<>();
        adapter = new NotificationsRecyclerViewAdapter(getContext(), typeObjectList);
        adapter.setOnItemRecyclerViewClickListener(this);
        notificationReceiver = new NotificationReceiver();
        notificationReceiver.setOnReceiveNotificationListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fragment_dialog_notifcations_tvClearAll).setOnClickListener(this);
        tvNotification = view.findViewById(R.id.fragment_dialog_notifcations_tvNoNotification);
        RecyclerView rcvNotification = view.findViewById(R.id.fragment_dialog_notifcations_rcvContent);
        rcvNotification.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rcvNotification.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is requested at every start, so it is reloaded whenever the dialog comes back
        // into view.
        NotificationManagerApp.getInstance().getListNotification(this);
        // Opening the dialog resets the unseen count to 0 and marks the tip as watched.
        NotificationManagerApp.getInstance().setNotificationNotYetWatch(0);
        NotificationManagerApp.getInstance().setWatchNotificationDownloadTipApp(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only between onResume and onPause, so notifications broadcast
        // while the dialog is paused are not added here.
        IntentFilter intentFilter = new IntentFilter("com.belvalio.app.livescore.NOTIFICATION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(notificationReceiver, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        typeObjectList.clear();
        typeObjectList = null;
        notificationReceiver = null;
        tvNotification = null;
    }

    @Override
    public void onLoadNotificationsComplete(List<NotificationSever> notifications) {
        // The load can finish after the dialog has closed; the isAdded guard keeps the views from
        // being touched then.
        if (this.isAdded()) {
            typeObjectList.clear();
            typeObjectList.addAll(notifications);
            adapter.notifyDataSetChanged();
            checkNotification();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear-all text is registered with this listener, so any click here deletes both
        // the stored and the shown notifications.
        NotificationManagerApp.getInstance().deleteAllNotification();
        typeObjectList.clear();
        adapter.notifyDataSetChanged();
        checkNotification();
    }

    private void checkNotification() {
        if (typeObjectList.size() == 0) {
            tvNotification.setVisibility(View.VISIBLE);
        } else {
            tvNotification.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject typeObject) {
        switch (typeObject.getType()) {
            case -2: // match notification
                clickNotificationMatch(view, typeObject);
                break;
            case -1: // news notification
                clickNotificationNews(view, typeObject);
                break;
        }
        // This runs after every item tap, so a delete that empties the list shows the empty-state
        // text.
        checkNotification();
    }

    private void clickNotificationNews(View view, TypeObject typeObject) {
        NotificationSever notificationSever = (NotificationSever) typeObject;
        switch (view.getId()) {
            case R.id.row_recycler_view_notification_news_ibtDelete:
                // Deleting the tip row is ignored; other news rows are removed from storage and
                // from the list.
                if (notificationSever.getID() != ID_NOTIFICATION_DOWNLOAD_APP_TIP) {
                    deleteNotification(typeObject);
                }
                break;
            default:
                // Tapping a regular news row does nothing; only the tip row closes the dialog and
                // opens the store.
                if (notificationSever.getID() == ID_NOTIFICATION_DOWNLOAD_APP_TIP) {
                    this.dismiss();
                    openPlayStore();
                }
                break;
        }
    }

    private void openPlayStore() {
        final String appPackageName = "com.vn.tmt.tipsoccer";
        try {
            // The market: link is tried first; if no app handles it, ActivityNotFoundException
            // falls back to the https store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void clickNotificationMatch(View view, TypeObject typeObject) {
        switch (view.getId()) {
            case R.id.row_recycler_view_notification_match_ibtDelete:
                deleteNotification(typeObject);
                break;
            default:
                NotificationMatch notificationMatch = (NotificationMatch) typeObject;
                Bundle bundle = new Bundle();
                // The match key travels under "Ma_Tran" to DetailMatchFragment, which replaces the
                // content frame of the host activity, cast here to MainActivity.
                bundle.putString("Ma_Tran", notificationMatch.getMaTran());
                DetailMatchFragment detailMatchFragment = new DetailMatchFragment();
                detailMatchFragment.setArguments(bundle);
                FragmentHelper.getInstance().changeFragment(((MainActivity) getActivity()).getSupportFragmentManager(), detailMatchFragment, R.id.activity_main_flContent);
                break;
        }

    }

    private void deleteNotification(TypeObject typeObject) {
        // The item is removed from storage first, then from the shown list by equality.
        NotificationManagerApp.getInstance().deleteNotification((NotificationSever) typeObject);
        typeObjectList.remove(typeObject);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveNotification(NotificationSever notification) {
        // Inserting at index 0 puts the newest notification at the top.
        typeObjectList.add(0, notification);
        adapter.notifyDataSetChanged();
        checkNotification();
    }
}
