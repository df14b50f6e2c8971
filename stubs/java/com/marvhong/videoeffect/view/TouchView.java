package com.marvhong.videoeffect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the video effect library's sticker view (not served by any registry): a view
 * that follows the finger and tells whether the finger is within its limits (screen coordinates).
 */
public class TouchView extends View {

    /** Told on each move whether the finger is within the limits or beyond them. */
    public interface OnLimitsListener {
        void inLimits(float x, float y);

        void outLimits(float x, float y);
    }

    /** Told on down, move and up. */
    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    private int minX = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE;
    private int maxY = Integer.MAX_VALUE;
    private float lastX;
    private float lastY;
    private boolean beyondLimits;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the horizontal limits. */
    public void setLimitsX(int minX, int maxX) {
        this.minX = minX;
        this.maxX = maxX;
    }

    /** Sets the vertical limits. */
    public void setLimitsY(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    /** True when the view was let go with the finger beyond its limits. */
    public boolean isOutLimits() {
        return beyondLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                beyondLimits = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchListener != null) {
                    touchListener.onDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + x - lastX);
                setY(getY() + y - lastY);
                lastX = x;
                lastY = y;
                beyondLimits = x < minX || x > maxX || y < minY || y > maxY;
                if (limitsListener != null) {
                    if (beyondLimits) {
                        limitsListener.outLimits(x, y);
                    } else {
                        limitsListener.inLimits(x, y);
                    }
                }
                if (touchListener != null) {
                    touchListener.onMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is not a drop: only an up beyond the limits is.
                beyondLimits = false;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onUp(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
