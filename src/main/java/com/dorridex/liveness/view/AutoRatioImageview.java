/*
 * Sizes an image view by a fixed height-to-width ratio from layout attributes, or by the
 * drawable's own proportions when no ratio is set. The two-argument constructor reads the ratio
 * and the preferred side, and onMeasure keeps the preferred side from the measure spec and derives
 * the other one.
 */
package com.dorridex.liveness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorridex.biz.mobi.app.R;

public class AutoRatioImageview extends ImageView {

    /**
     * Height divided by width; any negative value means the drawable's intrinsic proportions are
     * used instead.
     */
    private float ratio = -1;
    private int prefer = 0;//0 width 1 height

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (a != null) {
            ratio = a.getFloat(R.styleable.AutoRatioImageView_ratio, -1);
            prefer = a.getInt(R.styleable.AutoRatioImageView_prefer, 0);
            a.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio < 0) {
            if (getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int dw = getDrawable().getIntrinsicWidth();
            int dh = getDrawable().getIntrinsicHeight();
            // Example: a 200x100 drawable and a width of 400 give a height of 100*400/200 = 200.
            if (prefer == 0) { //如果当前prefer设置为width，那就去做height。
                setMeasuredDimension(width, dh * width / dw);
            } else {
                setMeasuredDimension(dw * height / dh, height);
            }
        } else {
            if (prefer == 0) {
                setMeasuredDimension(width, (int) (width * ratio));
            } else {
                // With prefer 1 the height is kept, so a ratio of 0.75 and a height of 300 give a
                // width of 400.
                setMeasuredDimension((int) (height / ratio), height);
            }
        }
    }
}
