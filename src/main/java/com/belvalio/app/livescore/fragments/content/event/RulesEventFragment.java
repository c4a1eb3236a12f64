/*
 * Shows the rules image of the current event and, while that event has not started, a countdown
 * child screen beneath it. Picasso loads the image with this fragment as the Target, so the load
 * callbacks toggle a loading view and then set the bitmap. While resumed, a local receiver listens
 * for "event_start", which UpcomingFragment sends when its countdown ends, and on that signal the
 * frame holding the countdown is hidden. Fields are nulled in onDestroy, which is why the
 * callbacks check for null first.
 */
package com.belvalio.app.livescore.fragments.content.event;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.fragments.content.event.contest.UpcomingFragment;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.receives.EventChangeStatusReceiver;
import com.belvalio.app.livescore.utils.FragmentHelper;

/**
 * Acting as the Picasso Target itself means the fragment object receives the load results; Picasso
 * keeps targets only weakly, so a separate anonymous target could be collected before the image
 * arrives.
 */
public class RulesEventFragment extends Fragment implements View.OnClickListener, Target, EventChangeStatusReceiver.OnEventChangeStatusListener {

    private ImageView imvContent;
    private Picasso picasso;
    private View vLoading, vTime;
    /**
     * Kept in a field so each onStart puts back the same countdown instance instead of building a
     * new one.
     */
    private UpcomingFragment upcomingFragment;
    private EventChangeStatusReceiver eventChangeStatusReceiver;
    private LocalBroadcastManager localBroadcastManager;

    public RulesEventFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picasso = Picasso.get();
        eventChangeStatusReceiver = new EventChangeStatusReceiver();
        eventChangeStatusReceiver.setOnEventChangeStatusListener(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_rules_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imvContent = view.findViewById(R.id.fragment_dialog_rules_imvContent);
        vLoading = view.findViewById(R.id.fragment_dialog_rules_vLoadDing);
        // vTime is the frame that hosts the countdown child; it is the view that onEventStart
        // hides.
        vTime = view.findViewById(R.id.fragment_dialog_rules_flContent);
    }

    @Override
    public void onStart() {
        super.onStart();

        DataManager dataManager = DataManager.getInstance();
        Event event = dataManager.getEventCurrent();
        if (event != null) {
            // Runs on every onStart, so returning to the screen reloads the rules image and the
            // callbacks below fire again.
            picasso.load(event.getURLRules()).into(this);

            FragmentHelper fragmentHelper = FragmentHelper.getInstance();

            // Only status 0 adds the countdown child; with any other status the frame keeps
            // whatever the layout inflated.
            if (event.getStatus() == 0) {
                if (upcomingFragment == null) {
                    upcomingFragment = new UpcomingFragment();
                }
                // The child fragment manager ties the countdown's lifecycle to this fragment, so
                // it pauses and resumes with it.
                fragmentHelper.changeFragment(getChildFragmentManager(), upcomingFragment, R.id.fragment_dialog_rules_flContent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (localBroadcastManager != null) {
            // The receiver is registered only between onResume and onPause, so it sees only
            // broadcasts sent while this fragment is resumed.
            localBroadcastManager.registerReceiver(eventChangeStatusReceiver, new IntentFilter("event_start"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(eventChangeStatusReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imvContent != null) {
            // Drops the image view's reference to the loaded bitmap before the field is cleared.
            imvContent.setImageDrawable(null);
        }

        // After these assignments the null checks in the Picasso and broadcast callbacks are what
        // keep late callbacks from touching released views.
        localBroadcastManager = null;
        eventChangeStatusReceiver = null;
        upcomingFragment = null;
        vLoading = null;
        imvContent = null;
        picasso = null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        // The loading view is hidden before the bitmap is shown, the reverse of onPrepareLoad.
        if (vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }

        if (imvContent != null) {
            imvContent.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Like onBitmapLoaded, this checks for null, since a callback can arrive after onDestroy
        // has cleared vLoading.
        if (vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        vLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Reached through the receiver when the countdown's onFinish broadcasts "event_start"; hiding
     * the frame removes the finished countdown from view.
     */
    @Override
    public void onEventStart() {
        if (vTime != null) {
            vTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventEnd() {

    }
}
