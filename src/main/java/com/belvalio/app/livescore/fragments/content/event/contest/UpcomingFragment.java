/*
 * Counts down to the current event's start and announces the start to the rest of the app. Each
 * onResume builds a new one-second TimerCountDown from the event's start time minus the current
 * clock, and each tick writes the remaining time as HH:MM:SS. When it finishes the text resets and
 * a local "event_start" broadcast is sent, which the rules screen uses to hide this countdown. The
 * gradient bitmaps that colour the two texts are cached in DataManager and built only after the
 * first layout, once the text views have real sizes.
 */
package com.belvalio.app.livescore.fragments.content.event.contest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimerCountDown;

import java.util.concurrent.TimeUnit;

public class UpcomingFragment extends Fragment implements TimerCountDown.OnFinishListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TimerCountDown.OnTickListener {

    /**
     * DataManager keys under which the gradient bitmaps are cached, so later instances reuse them
     * rather than drawing them again.
     */
    private static final String KEY_BITMAP_GRADIENT_UPCOMING_GREEN = "bm_gradient_green";
    private static final String KEY_BITMAP_GRADIENT_UPCOMING_YELLOW = "bm_gradient_yellow";
    /**
     * Zero-padded hours, minutes and seconds; hours above 99 simply print more digits.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    private DataManager dataManager;
    private Bitmap bmGradientYellow, bmGradientGreen;
    private TimerCountDown timerCountDown;
    private ImageView imvRules;
    private TextView tvTime, tvMsg;
    private View vTime;

    public UpcomingFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance();
        // Null until some instance has finished a layout pass; onGlobalLayout then builds and
        // caches the bitmap.
        bmGradientYellow = (Bitmap) dataManager.getData(KEY_BITMAP_GRADIENT_UPCOMING_YELLOW);
        bmGradientGreen = (Bitmap) dataManager.getData(KEY_BITMAP_GRADIENT_UPCOMING_GREEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_contest_upcoming, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMsg = view.findViewById(R.id.fragment_event_contest_upcoming_tvMsg);
        tvTime = view.findViewById(R.id.fragment_event_contest_upcoming_tvTime);
        imvRules = view.findViewById(R.id.fragment_event_contest_upcoming_ibtRules);
        imvRules.setOnClickListener(this);

        tvTime.setText("00:00:00");
        tvMsg.setText(R.string.text_msg_upcoming_event);

        Picasso picasso = Picasso.get();
        picasso.load(R.drawable.ic_event_rules).into(imvRules);
        // View sizes are 0 until layout, so the gradient bitmaps are built in onGlobalLayout
        // rather than here.
        imvRules.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Event event = dataManager.getEventCurrent();
        if (event != null) {
            // Remaining time from the current clock, for example a start 90 seconds away gives
            // 90000 ms and ticks of 1000 ms.
            long timeMillisCountDown = event.getTimeStart() - System.currentTimeMillis();
            // A fresh timer is built on every resume, so after a pause the countdown is recomputed
            // from the clock rather than continued.
            timerCountDown = new TimerCountDown(timeMillisCountDown, 1000);
            timerCountDown.setOnTickListener(this);
            timerCountDown.setOnFinishListener(this);
            timerCountDown.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerCountDown != null) {
            // Cancelling stops ticks and onFinish while paused; nulling lets onResume build a new
            // timer without a stale one running.
            timerCountDown.cancel();
            timerCountDown = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataManager = null;
        bmGradientYellow = null;
        bmGradientGreen = null;
        tvMsg = null;
        tvTime = null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the bitmaps are built once, not on every later layout pass.
        imvRules.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        OtherUtils otherUtils = OtherUtils.getInstance();

        if (bmGradientYellow == null) {
            // The bitmap is sized from this instance's tvTime and cached, so later instances reuse
            // that size even if their views differ.
            bmGradientYellow = otherUtils.getBitmapFromDrawableShape(getContext(), R.drawable.text_color_gradien_yellow, tvTime.getWidth(), tvTime.getHeight(), 0f, .5f);
            dataManager.putData(KEY_BITMAP_GRADIENT_UPCOMING_YELLOW, bmGradientYellow);
        }
        if (bmGradientGreen == null) {
            bmGradientGreen = otherUtils.getBitmapFromDrawableShape(getContext(), R.drawable.text_color_gradient_green_light, tvMsg.getWidth(), tvMsg.getHeight(), 0f, .5f);
            dataManager.putData(KEY_BITMAP_GRADIENT_UPCOMING_GREEN, bmGradientGreen);
        }

        // Applied on every layout of a new view, whether the bitmap was just built or came from
        // the cache.
        otherUtils.setGradientBitmapTextView(tvTime, bmGradientYellow);
        otherUtils.setGradientBitmapTextView(tvMsg, bmGradientGreen);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 3725000 ms the hours are 1, the minutes 62 minus 60 is 2, and the seconds 3725 minus
        // 3720 is 5, giving "01:02:05".
        tvTime.setText("" + String.format(FORMAT,
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    @Override
    public void onFinish() {
        // The final tick may not reach zero, so the text is set to zero explicitly.
        tvTime.setText("00:00:00");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Received only by listeners registered at this moment, such as the rules screen while it
        // is resumed.
        localBroadcastManager.sendBroadcast(new Intent("event_start"));
    }
}
