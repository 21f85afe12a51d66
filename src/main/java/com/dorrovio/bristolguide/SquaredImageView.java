/*
 * Makes an image view square once normal measurement is done.
 */
package com.dorrovio.bristolguide;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView whose height equals its measured width.
 */
public class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the width is known: a 120 by 80 result becomes 120 by 120,
        // whatever the height spec allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
