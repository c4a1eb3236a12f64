/*
 * Adapts Android's CountDownTimer to two optional callbacks. Each tick and the final finish are
 * forwarded to whichever listeners are set, and an unset listener simply drops that event.
 */
package com.belvalio.app.livescore.utils;

import android.os.CountDownTimer;

public class TimerCountDown extends CountDownTimer {
    private OnTickListener onTick;
    private OnFinishListener onFinish;
    /**
     * Total duration and tick spacing, both in milliseconds, are passed straight to
     * CountDownTimer.
     */
    public TimerCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onTick != null)
        onTick.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (onFinish != null)
        onFinish.onFinish();
    }

    public void setOnTickListener(OnTickListener onTick) {
        this.onTick = onTick;
    }

    public void setOnFinishListener(OnFinishListener onFinish) {
        this.onFinish = onFinish;
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
