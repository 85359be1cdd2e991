/*
 * A self-animating spinner that draws eight rounded bars around a center point. Each draw rotates
 * the start by one more step and fades the bars. It then schedules the next draw every 200 ms
 * while animating is true.
 */
package com.sdk.mediacore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    public RectF rect;
    public Paint mPaint;
    /**
     * size is the rotation pivot on both axes and half the measured edge. With size 70 the view is
     * 140 by 140, with its center at (70, 70).
     */
    public int size = 70;
    /**
     * frame counts 0 to 7 and sets how far the whole ring is rotated on the current draw.
     */
    public int frame = 0;
    public boolean animating = true;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        int i = this.size;
        // The bar rect is built once, here, from size. For size 70 it is left 65, top 17.5, right
        // 75, bottom 52.5. That makes a bar 10 wide, centered on x 70, above the center point.
        this.rect = new RectF(((float) (i * 13)) / 14.0f, ((float) i) / 4.0f, ((float) (i * 15)) / 14.0f, ((float) (i * 3)) / 4.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates the ring start by frame times 45 plus 5 degrees about the center. For example,
        // frame 2 gives 95 degrees.
        canvas.rotate((float) ((this.frame * 45) + 5), (float) this.size, (float) this.size);
        for (int i = 0; i < 8; i++) {
            // Alpha falls by 20 for each bar, from 255 for the first to 115 for the eighth.
            this.mPaint.setAlpha(255 - (i * 20));
            canvas.drawRoundRect(this.rect, 20.0f, 20.0f, this.mPaint);
            // Each bar is rotated 45 degrees from the last, so eight bars fill the full 360.
            canvas.rotate(45.0f, (float) this.size, (float) this.size);
        }
        // Wraps frame back to 0 after 7, so the rotation cycles through eight positions.
        if (++this.frame >= 8) {
            this.frame = 0;
        }
        if (this.animating) {
            // Each frame lasts 200 ms, so a full turn of eight frames takes 1600 ms. Setting
            // animating to false stops further scheduled draws.
            postInvalidateDelayed(200);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int i = this.size;
        // Fixes the size at twice size on each side and ignores the limits in the measure specs.
        setMeasuredDimension(i * 2, i * 2);
    }
}
