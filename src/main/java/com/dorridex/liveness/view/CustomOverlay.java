/*
 * Covers its area with a colored layer, cuts a transparent circular hole in it and places its
 * first child inside that hole. onSizeChanged allocates an offscreen bitmap matching the view.
 * onDraw shows that bitmap, works out the hole from the current size, repaints the layer with the
 * circle cleared, and calls requestLayout when the hole moves so that onLayout fits the child to
 * holeRect.
 */
package com.dorridex.liveness.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.biz.mobi.app.R;

public class CustomOverlay extends ViewGroup {

    /**
     * Bounds of the hole, readable by callers; it stays zero until the first draw.
     */
    public final RectF holeRect = new RectF();
    private Paint clearPaint;
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;

    public CustomOverlay(Context context) {
        super(context);
        init();
    }

    public CustomOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A top of zero means the hole has not been computed yet, so layout is skipped; otherwise
        // getChildAt(0) is used, so the view needs at least one child.
        if (holeRect.top == 0) return;
        View child = getChildAt(0);
        child.layout((int) holeRect.left, (int) holeRect.top, (int) holeRect.right, (int) holeRect.bottom);
    }

    private void init() {
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);//增加offscreenBuffer

        if (offscreenCanvas != null) {
            //if we're already have a offScreenCanvas, we want to free the resources associated with it to
            //avoid a memory leak
            offscreenCanvas.setBitmap(null);
            offscreenCanvas = null;
        }

        if (offscreenBitmap != null) {
            //if we're already have a offScreenBitmap, we want to free the resources associated with it to
            //avoid a memory leak
            offscreenBitmap.recycle();
            offscreenBitmap = null;
        }

        // The buffer is replaced on each size change, so it matches the view's current width and
        // height.
        offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(offscreenBitmap, 0, 0, null);
        float layoutWidth = getWidth();
        float layoutHeight = getHeight();

        float radius = layoutWidth / 2.5f;
        float cx = layoutWidth / 2;
        // Example: a 1000x1500 view gives a radius of 400 centered at (500, 500), so the hole
        // spans 100 to 900 on both axes.
        float cy = layoutHeight / 3;

        // 更新圆圈所在的位置。
        float topf = cy - radius;
        float bottomf = topf + radius * 2;
        float leftf = (layoutWidth - radius * 2) / 2;
        float rightf = leftf + radius * 2;

        if (topf != holeRect.top || bottomf != holeRect.bottom || leftf != holeRect.left || rightf != holeRect.right) {
            holeRect.top = topf;
            holeRect.bottom = bottomf;
            holeRect.left = leftf;
            holeRect.right = rightf;
            requestLayout();
        }
        // Erases the whole buffer, fills it with the color resource, then punches out the circle
        // with the CLEAR paint.
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        offscreenCanvas.drawColor(getResources().getColor(R.color.ml_transparent));
        offscreenCanvas.drawCircle(cx, cy, radius, clearPaint);
    }

    /** Turns a face rect given in fractions of the preview into this view's pixels. */
    public RectF toViewRect(RectF faceRect) {
        // Example: a left of 0.25 in an 800-pixel-wide view maps to 200.
        return new RectF(faceRect.left * getWidth(), faceRect.top * getHeight(),
                faceRect.right * getWidth(), faceRect.bottom * getHeight());
    }
}
