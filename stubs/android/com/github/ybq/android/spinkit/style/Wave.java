// Stand-in for SpinKit's Wave: a still drawable of five vertical bars.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class Wave extends ColorDrawable {

    private final Paint paint = new Paint();

    public Wave() {
        super(Color.WHITE);
    }

    /**
     * Empty here, so the bars stay still; SpinKit's start animates them.
     */
    public void start() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() / 5f;
        paint.setColor(getColor());
        for (int i = 0; i < 5; i++) {
            canvas.drawRect(b.left + w * i + w / 4, b.top, b.left + w * (i + 1) - w / 4, b.bottom, paint);
        }
    }
}
