/*
 * View that outlines a detected face as a stroked rectangle. setFaceInfo takes the face rectangle,
 * given in fractions of the view size, and schedules a redraw. onDraw scales that rectangle to
 * pixels, mirrored horizontally when frontal is set.
 */
package com.dorridex.liveness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.kas.livenessdetection.b_2;

public class FaceMask extends View {

    Paint paint = null;
    RectF faceRect = new RectF();
    RectF maskRect = null;

    private int maskColor = 0xff00b4ff;
    private int alertColor = Color.RED;

    private boolean frontal = true;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskRect = new RectF();
        paint = new Paint();
        paint.setColor(maskColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null face info clears faceRect, so nothing is drawn.
        if (faceRect == null) {
            return;
        }
        if (frontal) {
            // Mirroring swaps and flips the x edges: left 0.2 and right 0.5 on a 1000 px wide view
            // draw from 500 to 800.
            maskRect.set((1.0f - faceRect.right) * getWidth(), faceRect.top * getHeight(), (1.0f - faceRect.left) * getWidth(), faceRect.bottom * getHeight());
        } else {
            maskRect.set(faceRect.left * getWidth(), faceRect.top * getHeight(), faceRect.right * getWidth(), faceRect.bottom * getHeight());
        }
        canvas.drawRect(maskRect, paint);
    }

    public void setFaceInfo(b_2 faceInfo) {
        faceRect = faceInfo != null ? faceInfo.b() : null;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setFrontal(boolean frontal) {
        // No redraw is requested here; the change shows on the next draw.
        this.frontal = frontal;
    }
}
