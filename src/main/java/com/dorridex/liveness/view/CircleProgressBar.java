/*
 * Draws a square ring progress indicator: a black full circle with a colored arc over it whose
 * sweep is progress divided by max. onMeasure scales the stroke width and radius to the smaller
 * measured side, and onDraw draws with them. setProgress redraws at once, while setMax only takes
 * effect on the next draw.
 */
package com.dorridex.liveness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p/>
 * 活体的进度条.
 */
public class CircleProgressBar extends View {

    SweepGradient gradient = null;
    private int progress = 100;
    private int max = 100;
    private int strokeWidth = 20;
    private int radius = 75;
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    private final TextPaint textPaint = new TextPaint();

    public CircleProgressBar(Context context, AttributeSet set) {
        super(context, set);
        float x = getWidth() / 2;
        float y = getHeight() / 2;
        int colors[] = {0xFFFE9A8E, 0xFF3FD1E4, 0xFFDC968E};
        gradient = new SweepGradient(x, y, colors, null);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller side so the ring fits; a size of 380 gives a stroke of 40 and a radius
        // of 150, which centers the circle at 190, half the size.
        int size = widthSize > heightSize ? heightSize : widthSize;
        try {
            strokeWidth = size * 20 / 190;
            radius = size * 75 / 190;//看实际情况设定
        } catch (Exception e) {
            strokeWidth = 1;
            radius = 1;
        }
        setMeasuredDimension(size, size);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radius + strokeWidth, radius + strokeWidth, radius, paint);

        paint.setColor(0xFF3FD1E4);
        arcRect.set(strokeWidth, strokeWidth, 2 * radius + strokeWidth, 2 * radius + strokeWidth);
        // Starts at the top (-90 degrees) and sweeps clockwise; the 1f forces float division, so a
        // progress of 25 with a max of 100 sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, 1f * progress / max * 360, false, paint);

        // Clears the paint, so each draw sets every attribute anew.
        paint.reset();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
