/*
 * Sizes itself to the width it is given and derives its height from its drawable's proportions.
 */
package com.example.zhipu.huangsf.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its image's aspect ratio at the width it is given.
 */
public class DynamicHeightImgView extends ImageView {

    public DynamicHeightImgView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no image yet, or a drawable without an intrinsic width (for example a ColorDrawable
        // returns -1), normal measuring is used, which also avoids dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This is integer math: width 1080 and an 800×600 image give 1080×600÷800 = 810. The
        // spec's mode is ignored, and only its size is used.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
