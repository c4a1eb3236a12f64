// Stand-in for SpinKit's ThreeBounce: a still drawable of three dots in its colour.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class ThreeBounce extends ColorDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeBounce() {
        super(Color.WHITE);
    }

    /**
     * Empty here, so the dots never move; SpinKit's start animates them.
     */
    public void start() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width() / 8f, b.height() / 2f);
        paint.setColor(getColor());
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(b.left + b.width() * (2 * i + 1) / 6f, b.exactCenterY(), r, paint);
        }
    }
}
