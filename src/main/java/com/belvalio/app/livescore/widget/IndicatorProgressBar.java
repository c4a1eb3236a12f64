package com.belvalio.app.livescore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalio.app.livescore.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IndicatorProgressBar is a custom {@link ProgressBar} with a extra description for progress
 */
public class IndicatorProgressBar extends LinearLayout {

    /**
     * Enumeration for indicator direction
     */
    public enum TypeDisplayIndicator {
        /**
         * Rtl indicator direction
         */
        TO_LEFT,
        /**
         * Ltr indicator direction
         */
        TO_RIGHT
    }

    private TextView tvProgress;
    private ProgressBar pbProgress;
    private int offset = 0;
    private int textColor = Color.WHITE;
    private float textSize;
    private TypeDisplayIndicator typeDisplayIndicator = TypeDisplayIndicator.TO_RIGHT;
    private Drawable drbProgress;
    private int progressing = 0, maxProgress = 0;
    private AtomicBoolean initComplete;

    /**
     * Instantiates a {@link IndicatorProgressBar} by defining the constructor
     */
    public IndicatorProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a {@link IndicatorProgressBar} by defining the constructor
     */
    public IndicatorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a {@link IndicatorProgressBar} by defining the constructor
     */
    public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorProgressBar, defStyleAttr, 0);
        if (typedArray != null) {
            drbProgress = typedArray.getDrawable(2);
            offset = typedArray.getInt(1, 0);
            textColor = typedArray.getColor(3, Color.WHITE);
            // The fallback of 11 is in pixels, matching the COMPLEX_UNIT_PX used in initialize().
            textSize = typedArray.getDimensionPixelSize(4, 11);
            // The fallback 1 selects TO_RIGHT; any unlisted value keeps the field's default.
            int attr = typedArray.getInt(0, 1);
            switch (attr) {
                case 0:
                    typeDisplayIndicator = TypeDisplayIndicator.TO_LEFT;
                    break;
                case 1:
                    typeDisplayIndicator = TypeDisplayIndicator.TO_RIGHT;
                    break;
            }
            typedArray.recycle();
        }
        initialize();
    }

    private void initialize() {
        initComplete = new AtomicBoolean(false);
        View rootView = inflate(getContext(), R.layout.view_indicator_progress_bar, this);
        tvProgress = rootView.findViewById(R.id.view_indicator_progress_bar_tvProgress);
        pbProgress = rootView.findViewById(R.id.view_indicator_progress_bar_pbProgress);
        if (drbProgress != null) {
            pbProgress.setProgressDrawable(drbProgress);
        }
        tvProgress.setTextColor(textColor);
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Sets the max progress value for the {@link ProgressBar}
     *
     * @param maxProgress The max value of the {@link ProgressBar}
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // Negative maxima become 0, which keeps the margin calculation from dividing by zero.
        if (maxProgress < 0) {
            this.maxProgress = 0;
        }
    }

    /**
     * Gets the max progress value for the {@link ProgressBar}
     *
     * @return The max value of the {@link ProgressBar}
     */
    public int getMaxProgress() {
        return pbProgress.getMax();
    }

    /**
     * Gets the current progress value for the {@link ProgressBar}
     *
     * @return The value of the {@link ProgressBar}
     */
    public int getProgress() {
        return pbProgress.getProgress();
    }

    /**
     * Sets the current progress to the specified value.
     *
     * @param progress The new progress
     * @see #getProgress()
     */
    public void setProgress(int progress) {
        this.progressing = progress;
        // Before the first onDraw the value is only stored; dispatchDraw applies it on the next
        // draw.
        if (initComplete.get()) {
            setProgressIndicator(progressing, typeDisplayIndicator);
        }
    }

    /**
     * Sets the secondary progress value for the {@link ProgressBar}
     *
     * @param progress The value of the {@link ProgressBar}
     */
    public void setSecondProgress(int progress) {
        pbProgress.setSecondaryProgress(progress);
    }

    /**
     * Sets the text size of the progress TextView
     *
     * @param size The text size to be applied, in scaled pixels (sp).
     */
    public void setTextSize(float size) {
        // Unlike the styled attribute, this size is read as sp.
        tvProgress.setTextSize(size);
    }

    /**
     * Sets the text color of the progress TextView
     *
     * @param color to be applied
     */
    public void setTextColor(int color) {
        tvProgress.setTextColor(color);
    }


    /**
     * Define a drawable object to apply to the draw area of the {@link ProgressBar}
     *
     * @param drawable Drawable object to be applied
     */
    public void setProgressDrawable(Drawable drawable) {
        drbProgress = drawable;
        pbProgress.setProgressDrawable(drbProgress);
    }

    /**
     * Defining the display direction of the progress indicator. Please see {@link TypeDisplayIndicator}
     * for the valid options.
     */
    public void setTypeDisplayIndicator(TypeDisplayIndicator typeDisplayIndicator) {
        // Takes effect on the next draw.
        this.typeDisplayIndicator = typeDisplayIndicator;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Progress is reapplied on every draw because getWidth() only has a value after layout.
        setProgressIndicator(progressing, typeDisplayIndicator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initComplete.set(true);
    }

    private void setProgressIndicator(int ip, TypeDisplayIndicator type) {
        int progress = ip < 0 ? 0 : ip;
        // The max is pushed to the bar only here, so getMaxProgress() returns the old max until
        // the next draw.
        pbProgress.setMax(maxProgress);
        pbProgress.setProgress(progress);
        // The label shows the raw value, so a negative input appears in the text while the bar
        // sits at 0.
        tvProgress.setText(ip + "");
        LayoutParams mParams = (LayoutParams) tvProgress.getLayoutParams();
        int marginSpec = 0;
        // When max is 0 or progress is not positive, the margin stays 0 and the label sits at the
        // start edge.
        if (ip > 0 && maxProgress > 0) {
            // Integer division runs before the multiply, so with width 300 and max 90 each step is
            // 3 px, and progress 45 gives a margin of 135.
            marginSpec = (getWidth() / maxProgress) * ip;
            // At full progress the label is pulled back by text size times character count, e.g.
            // 30 px times 2 for "90" is 60 px, so it stays inside the bar.
            if (maxProgress == ip) marginSpec -= ((int) tvProgress.getTextSize() * tvProgress.getText().length());
        }
        switch (type) {
            case TO_LEFT:
                //change to rtl
                pbProgress.setRotation(180);
                mParams.gravity = Gravity.RIGHT;
                mParams.setMargins(0, 0, marginSpec, 0);
                break;
            case TO_RIGHT:
                mParams.gravity = Gravity.LEFT;
                mParams.setMargins(marginSpec, 0, 0, 0);
                break;
        }
    }
}
