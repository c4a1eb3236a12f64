/*
 * Shows one of three child fragments in a single container based on the current event's status,
 * and swaps that child when an event starts or ends. onViewCreated picks the first child from the
 * status held by DataManager. A local broadcast receiver, registered only between onResume and
 * onPause, calls back onEventStart or onEventEnd to replace the child. onCreate must run before
 * onResume because it builds the filter and receiver that the registration uses.
 */
package com.belvalio.app.livescore.fragments.content.event;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.fragments.content.event.contest.HappeningFragment;
import com.belvalio.app.livescore.fragments.content.event.contest.NotYetFragment;
import com.belvalio.app.livescore.fragments.content.event.contest.UpcomingFragment;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.receives.EventChangeStatusReceiver;
import com.belvalio.app.livescore.utils.FragmentHelper;

public class ContestFragment extends Fragment implements EventChangeStatusReceiver.OnEventChangeStatusListener {

    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;
    private EventChangeStatusReceiver eventChangeStatusReceiver;

    public ContestFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter takes the two actions "event_start" and "event_end". The receiver is given
        // this fragment as its listener, so its callbacks land in onEventStart and onEventEnd.
        intentFilter = new IntentFilter();
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        eventChangeStatusReceiver = new EventChangeStatusReceiver();
        eventChangeStatusReceiver.setOnEventChangeStatusListener(this);
        intentFilter.addAction("event_end");
        intentFilter.addAction("event_start");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_contest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment fragment;
        Event event = DataManager.getInstance().getEventCurrent();
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        // With no current event the container still gets NotYetFragment, so both branches fill it.
        // For example, a status of 1 gives HappeningFragment, while 2 or -1 both fall to the
        // default.
        if (event != null) {
            // 0 = upcoming, 1 = happening, anything else = not yet
            switch (event.getStatus()) {
                case 0:
                    fragment = new UpcomingFragment();
                    break;
                case 1:
                    fragment = new HappeningFragment();
                    break;
                default:
                    fragment = new NotYetFragment();
                    break;
            }
            // Children go through the child fragment manager, so they are tied to this fragment's
            // lifecycle and not the activity's.
            fragmentHelper.changeFragment(getChildFragmentManager(),
                    fragment,
                    R.id.fragment_event_contest_flContent);
        } else
            fragmentHelper.changeFragment(getChildFragmentManager(),
                    new NotYetFragment(),
                    R.id.fragment_event_contest_flContent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so a status change
        // broadcast while it is in the background does not touch the child fragment manager.
        localBroadcastManager.registerReceiver(eventChangeStatusReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the receiver is not left registered
        // once the fragment leaves the resumed state.
        localBroadcastManager.unregisterReceiver(eventChangeStatusReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the references lets the receiver, and its link back to this fragment, be
        // garbage collected.
        intentFilter = null;
        eventChangeStatusReceiver = null;
        localBroadcastManager = null;
    }

    @Override
    public void onEventStart() {
        // A fresh HappeningFragment replaces whatever child is shown, whatever status
        // onViewCreated used.
        FragmentHelper.getInstance().changeFragment(getChildFragmentManager(), new HappeningFragment(), R.id.fragment_event_contest_flContent);
    }

    @Override
    public void onEventEnd() {
        // An ended event shows NotYetFragment, the same child used for an unknown status or no
        // event.
        FragmentHelper.getInstance().changeFragment(getChildFragmentManager(), new NotYetFragment(), R.id.fragment_event_contest_flContent);
    }
}
