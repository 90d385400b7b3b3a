/*
 * Draws a round-capped arc in a fixed color with an 8 dp stroke, starting from the top, whose
 * sweep follows a percentage. Each constructor sets up the paint through init, and setProgress
 * triggers a redraw.
 */
package com.dorridex.liveness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorridex.biz.mobi.app.R;

public class CustomCircleProgressBar extends View {

    /**
     * Starts at 100, so a full circle shows until setProgress is called.
     */
    private float progress = 100f;

    private Paint paint ;
    private final RectF rect = new RectF();

    public CustomCircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.ml_green400));
        // Converts 8 dp to pixels for the current screen density.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        float padding = 10;
        // Insets the arc by 10 pixels on each side within the view bounds.
        rect.set(padding, padding, width - padding, height - padding);

        // Progress is a percentage: 100 draws the whole circle and 50 draws 180 degrees.
        float angle = (progress / 100) * 360;
        canvas.drawArc(rect, -90, angle, false, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
