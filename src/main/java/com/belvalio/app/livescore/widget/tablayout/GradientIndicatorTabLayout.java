package com.belvalio.app.livescore.widget.tablayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.belvalio.app.livescore.R;

/**
 * TabLayout whose selected-tab indicator is a green-to-yellow gradient, with a settable typeface
 * for the tab titles.
 */
public class GradientIndicatorTabLayout extends TabLayout {
    private Typeface typeface;

    public GradientIndicatorTabLayout(Context context) {
        this(context, null);
    }

    public GradientIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable indicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(context, R.color.color_gradient_green),
                ContextCompat.getColor(context, R.color.color_gradient_yellow)});
        // Only the height is fixed: 2dp in pixels, e.g. 6 px at density 3.0. The zero width leaves
        // the length to the tab layout.
        indicator.setSize(0, (int) (2 * getResources().getDisplayMetrics().density));
        // TabLayout tints its indicator with one colour; DST keeps the gradient as it is.
        indicator.setTintMode(PorterDuff.Mode.DST);
        setSelectedTabIndicator(indicator);
    }

    /**
     * Applies to the current tabs and to tabs added later, e.g. by setupWithViewPager.
     */
    public void setTextStyle(Typeface typeface) {
        this.typeface = typeface;
        // Restyles tabs that already exist; a later null typeface leaves their current style as it
        // is.
        for (int i = 0; i < getTabCount(); i++) {
            applyTextStyle(getTabAt(i));
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // Every addTab overload and setupWithViewPager end here, so each new tab gets the typeface
        // after the base class has built it.
        super.addTab(tab, position, setSelected);
        applyTextStyle(tab);
    }

    private void applyTextStyle(Tab tab) {
        if (typeface == null)
            return;
        // Only direct TextView children of the tab view are styled; a custom view's nested text is
        // left as it is.
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View child = tab.view.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(typeface);
        }
    }
}
