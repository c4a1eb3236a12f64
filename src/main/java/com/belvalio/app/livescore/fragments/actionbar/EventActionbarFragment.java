/*
 * Drives an event header bar that shows an event's name and date range, counts down the time left
 * as HH:MM:SS, and forwards clicks on its tab views to an OnTabSelectListener as pager positions.
 * A local "event_start" broadcast starts a short countdown; it is received only between onResume
 * and onPause. When a countdown finishes, the fragment sends "event_end" the same way.
 * displayInfoEvent and setTabSelected may be called before the view exists, so the event and a
 * pending tab position are kept in fields and applied in onResume. Text gradients are painted
 * once, on the first layout pass, because they need the measured sizes of the text views.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.receives.EventChangeStatusReceiver;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimerCountDown;
import com.belvalio.app.livescore.utils.ViewSelector;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class EventActionbarFragment extends ActionbarFragment implements EventChangeStatusReceiver.OnEventChangeStatusListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TimerCountDown.OnTickListener, TimerCountDown.OnFinishListener {

    private Picasso picasso;
    private LinearLayout llTab;
    private TextView tvEvent;
    private TextView tvTime;
    private TextView tvTimeEventHeader;
    private TextView tvTitle;
    private OnTabSelectListener onTabSelectListener;
    /**
     * Tab position requested while llTab was still null; null means nothing is pending, which is
     * why the value is boxed.
     */
    private Integer tabPositionSelected;
    private LocalBroadcastManager localBroadcastManager;
    private EventChangeStatusReceiver eventChangeStatusReceiver;
    private IntentFilter intentFilter;
    /**
     * Last event passed to displayInfoEvent, replayed on every onResume.
     */
    private Event eventCurrent;
    /**
     * The single running countdown, or null; onPause cancels and clears it.
     */
    private TimerCountDown timerCountDown;

    /**
     * Zero-padded two-digit hours, minutes and seconds, filled in by onTick.
     */
    private static final String FORMAT = "%02d:%02d:%02d";

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picasso = Picasso.get();
        // Only the "event_start" action reaches the receiver, which is registered in onResume and
        // unregistered in onPause.
        intentFilter = new IntentFilter("event_start");
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        eventChangeStatusReceiver = new EventChangeStatusReceiver();
        // Routes the receiver's status changes to onEventStart and onEventEnd here.
        eventChangeStatusReceiver.setOnEventChangeStatusListener(this);
    }

    @Override
    protected String titleActionbar() {
        return null;
    }

    @Override
    protected int iconHomeActionbar() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView imvHeader = view.findViewById(R.id.fragment_actionbar_event_imvHeader);
        tvTimeEventHeader = view.findViewById(R.id.fragment_actionbar_event_tvTimeEventHeader);
        tvTime = view.findViewById(R.id.fragment_actionbar_event_tvTime);
        tvTitle = view.findViewById(R.id.fragment_actionbar_event_tvTitle);
        tvEvent = view.findViewById(R.id.fragment_actionbar_event_tvNameEvent);
        llTab = view.findViewById(R.id.fragment_actionbar_event_llTab);
        ImageView imvBanner = view.findViewById(R.id.fragment_actionbar_event_imvBanner);
        ImageView imvTime = view.findViewById(R.id.fragment_actionbar_event_imvTime);
        // Every direct child of llTab gets this fragment as click listener; onClick maps their ids
        // to positions.
        final int tabLength = llTab.getChildCount();
        for (int i = 0; i < tabLength; i++) {
            View itemTab = llTab.getChildAt(i);
            itemTab.setOnClickListener(this);
        }
        picasso.load(R.drawable.ic_event_header).into(imvHeader);
        picasso.load(R.drawable.img_event_banner).into(imvBanner);
        picasso.load(R.drawable.ic_event_clock).into(imvTime);
        // The first child starts out selected as the default tab.
        llTab.getChildAt(0).setSelected(true);
        // onGlobalLayout removes this listener on its first call, so the gradients are built once,
        // after the text views have been measured.
        llTab.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Placeholder texts are set on each start; onResume, which follows, overwrites them with
        // the stored event if there is one.
        displayNoEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays an event that was set while the fragment was detached or paused.
        if (eventCurrent != null) {
            displayInfoEvent(eventCurrent);
        }
        localBroadcastManager.registerReceiver(eventChangeStatusReceiver, intentFilter);
        // Applies a tab position that setTabSelected stored while llTab was still null.
        if (tabPositionSelected != null) {
            setTabSelected(tabPositionSelected);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer keeps ticks from reaching the views while paused; onResume starts a
        // new one through displayInfoEvent for an event with status 1.
        if (timerCountDown != null) {
            timerCountDown.cancel();
            timerCountDown = null;
        }
        localBroadcastManager.unregisterReceiver(eventChangeStatusReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        picasso = null;
        llTab = null;
        tvTime = null;
        tvEvent = null;
        tvTimeEventHeader = null;
        tvTitle = null;
        localBroadcastManager = null;
        intentFilter = null;
        eventChangeStatusReceiver = null;
        eventCurrent = null;
    }

    @Override
    public void onEventStart() {
        // Starts a fixed five-second countdown (5000 ms, ticking each second) and replaces any
        // running one.
        startCountDownTimeEvent(5000);
    }

    @Override
    public void onEventEnd() {

    }

    private void showDialogRulesEvent() {

    }

    /**
     * Stores the event first so it is kept even when the fragment is not added; the view work runs
     * only when isAdded() is true, and otherwise onResume repeats it. Dates use the device's date
     * format, set to Event.TIME_ZONE, and the "from" and "to" labels are coloured as HTML that
     * Html.fromHtml turns into spans.
     */
    public void displayInfoEvent(Event event) {
        eventCurrent = event;
        if (isAdded()) {
            final java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
            dateFormat.setTimeZone(TimeZone.getTimeZone(Event.TIME_ZONE));
            final OtherUtils otherUtils = OtherUtils.getInstance();
            @ColorInt final int colorTextTime = ContextCompat.getColor(getContext(), R.color.colorGreenLight);
            final String formatTime = "("
                    + otherUtils.setColorString(getString(R.string.text_label_from), colorTextTime)
                    + " "
                    + dateFormat.format(eventCurrent.getTimeStart())
                    + " "
                    + otherUtils.setColorString(getString(R.string.text_label_to), colorTextTime)
                    + " "
                    + dateFormat.format(eventCurrent.getTimeEnd())
                    + ")";
            tvTimeEventHeader.setText(Html.fromHtml(formatTime), TextView.BufferType.SPANNABLE);
            tvEvent.setText(event.getName());
            // Status 1 is the only case that starts a countdown, running from now to the event's
            // end time.
            if (event.getStatus() == 1L) {
                long millisInFuture = eventCurrent.getTimeEnd() - System.currentTimeMillis();
                startCountDownTimeEvent(millisInFuture);
            }
        }
    }

    /**
     * Resets the three texts to their no-event values, guarded by isAdded() like displayInfoEvent.
     */
    public synchronized void displayNoEvent() {
        if (isAdded()) {
            tvTime.setText("00:00:00");
            tvTimeEventHeader.setText(R.string.text_msg_no_event);
            tvEvent.setText("Thánh dự");
        }
    }

    /**
     * Cancels a timer already running before replacing the field, so only one timer ticks at once.
     */
    private void startCountDownTimeEvent(long millisInFuture) {
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
        // Ticks every 1000 ms, so onTick refreshes the clock once a second.
        timerCountDown = new TimerCountDown(millisInFuture, 1 * 1000);
        timerCountDown.setOnTickListener(this);
        timerCountDown.setOnFinishListener(this);
        timerCountDown.start();
    }


    /**
     * When the view exists, this selects the child at that index through ViewSelector and clears
     * any pending value; otherwise it stores the position for onResume. The position is a child
     * index of llTab, in the same numbering that onClick reports.
     */
    public void setTabSelected(int position) {
        if (llTab != null) {
            View tab = llTab.getChildAt(position);
            ViewSelector.setViewSelect(llTab, tab);
            tabPositionSelected = null;
        } else {
            tabPositionSelected = new Integer(position);
        }
    }

    @Override
    public void onClick(View view) {
        // The children follow the pager's order: imvTab2 to imvTab4 report 0, 1 and 2, and imvTab1,
        // the last child, reports 3.
        switch (view.getId()) {
            case R.id.fragment_actionbar_event_imvTab1:
                ViewSelector.setViewSelect(llTab, view);
                checkTabSelected(3);
                break;
            case R.id.fragment_actionbar_event_imvTab2:
                ViewSelector.setViewSelect(llTab, view);
                checkTabSelected(0);
                break;
            case R.id.fragment_actionbar_event_imvTab3:
                ViewSelector.setViewSelect(llTab, view);
                checkTabSelected(1);
                break;
            case R.id.fragment_actionbar_event_imvTab4:
                ViewSelector.setViewSelect(llTab, view);
                checkTabSelected(2);
                break;
        }
    }

    /**
     * A click reaches the listener only when one is set; with none, onClick has still changed the
     * visible selection.
     */
    private void checkTabSelected(int position) {
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(position);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that the body runs only on the first layout pass.
        llTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final OtherUtils otherUtils = OtherUtils.getInstance();
        // Each gradient bitmap is sized to a text view's measured width and height, which are
        // known only after layout.
        Bitmap bitmapGradienTextEvent = otherUtils.getBitmapFromDrawableShape(getContext(), R.drawable.text_color_gradient_green_light,
                tvEvent.getWidth(), tvEvent.getHeight(), 0f, 0.6f);
        Bitmap bitmapGradientTextTimeEvent = otherUtils.getBitmapFromDrawableShape(getContext(), R.drawable.text_color_gradien_yellow,
                tvTime.getWidth(), tvTime.getHeight(), 0f, 0.6f);
        Bitmap bitmapGradientTextTitleEvent = otherUtils.getBitmapFromDrawableShape(getContext(), R.drawable.text_color_gradien_yellow,
                tvTime.getWidth(), tvTitle.getHeight(), 0f, 0.6f);

        otherUtils.setGradientBitmapTextView(tvEvent, bitmapGradienTextEvent);
        otherUtils.setGradientBitmapTextView(tvTime, bitmapGradientTextTimeEvent);
        otherUtils.setGradientBitmapTextView(tvTitle, bitmapGradientTextTitleEvent);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Splits the remaining milliseconds into whole hours, minutes past the hour and seconds
        // past the minute. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3,725 − 3,720
        // = 5 s, shown as "01:02:05". More than 99 hours prints extra hour digits.
        tvTime.setText("" + String.format(FORMAT,
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    @Override
    public void onFinish() {
        tvTime.setText("00:00:00");
        // onDestroy nulls localBroadcastManager, so after destruction the end broadcast is
        // skipped.
        if (localBroadcastManager != null) {
            Intent intentEventEnd = new Intent("event_end");
            localBroadcastManager.sendBroadcast(intentEventEnd);
        }
    }

    /**
     * Receives the tab positions 0 to 3 sent from onClick.
     */
    public interface OnTabSelectListener {

        void onTabSelected(int position);

    }

}
