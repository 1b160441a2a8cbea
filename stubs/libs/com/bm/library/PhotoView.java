// Stand-in for PhotoView (com.bm.library): written from the app's calls, not the library's source.
package com.bm.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float mMaxScale = 2.5f;
    private boolean mEnabled;
    private ScaleGestureDetector mDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        mEnabled = true;
        if (mDetector == null) {
            mDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Pinch only sets this view's own scaleX and scaleY between 1 and the max
                    // scale; unlike the library's PhotoView there is no panning or double-tap
                    // zoom.
                    float scale = Math.max(1f, Math.min(mMaxScale, getScaleX() * detector.getScaleFactor()));
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
            });
        }
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnabled) mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
