/*
 * An ImageView that always measures as a square, taking its height from the measured width. It
 * reports each measured size to an optional listener and exposes it through getImageSize.
 */
package com.cn.jj.mulitiPic;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public OnMeasureListener mListener;

    private Point mPoint = new Point();

    public SquareImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the width, so the listener and mPoint always get equal sides.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); //宽高相等

        if(mListener!=null){
            mListener.onMeasureDone(getMeasuredWidth(),getMeasuredHeight());
        }
        mPoint.x = getMeasuredWidth();
        mPoint.y = getMeasuredHeight();
    }

    public interface OnMeasureListener {
        public void onMeasureDone(int width, int height);
    }

    /**
     * Returns the live Point, which every measure pass updates; it is 0,0 before the first pass.
     */
    public Point getImageSize(){
        return mPoint;
    }

}
