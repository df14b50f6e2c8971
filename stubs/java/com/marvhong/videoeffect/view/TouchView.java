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

    /** Told on each move whether the finger is within the limits (a) or beyond them (b). */
    public interface a {
        void a(float x, float y);

        void b(float x, float y);
    }

    /** Told on down (a), move (b) and up (c). */
    public interface b {
        void a(TouchView view, MotionEvent event);

        void b(TouchView view, MotionEvent event);

        void c(TouchView view, MotionEvent event);
    }

    private int minX = Integer.MIN_VALUE;
    private int maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE;
    private int maxY = Integer.MAX_VALUE;
    private float lastX;
    private float lastY;
    private boolean beyondLimits;
    private a limitsListener;
    private b touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the horizontal limits. */
    public void d(int minX, int maxX) {
        this.minX = minX;
        this.maxX = maxX;
    }

    /** Sets the vertical limits. */
    public void e(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public void setOnLimitsListener(a listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(b listener) {
        touchListener = listener;
    }

    /** True when the view was let go with the finger beyond its limits. */
    public boolean c() {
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
                    touchListener.a(this, event);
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
                        limitsListener.b(x, y);
                    } else {
                        limitsListener.a(x, y);
                    }
                }
                if (touchListener != null) {
                    touchListener.b(this, event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is not a drop: only an up beyond the limits is.
                beyondLimits = false;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.c(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
