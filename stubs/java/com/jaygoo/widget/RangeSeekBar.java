package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the RangeSeekBar library (not served by any registry): a bar with two thumbs
 * that select a range, each with its indicator text above it, dragged by touch.
 */
public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0f;
    private float max = 100f;
    private float interval = 0f;
    private SeekBar dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Only View gets the attrs here: the library reads its own XML attributes (range, colors,
        // indicator) from them, while this stub fixes sizes and colors in code.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        rightSeekBar.value = max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** Sets the range; dragged values snap to steps of interval from min (0: no steps). */
    public void setRange(float min, float max, float interval) {
        this.min = min;
        this.max = max;
        this.interval = interval;
        leftSeekBar.value = clamp(leftSeekBar.value, min, max);
        rightSeekBar.value = clamp(rightSeekBar.value, leftSeekBar.value, max);
        invalidate();
    }

    /** Sets both values and reports them. */
    public void setProgress(float left, float right) {
        leftSeekBar.value = clamp(left, min, max);
        rightSeekBar.value = clamp(right, leftSeekBar.value, max);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, false);
        }
    }

    private float radius() {
        return 10 * density;
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - radius();
    }

    private float toX(float value) {
        float start = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - start;
        return max > min ? start + (value - min) / (max - min) * width : start;
    }

    private float toValue(float x) {
        float start = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - start;
        float value = width > 0 ? min + (x - start) / width * (max - min) : min;
        if (interval > 0) {
            float step = min + Math.round((value - min) / interval) * interval;
            // The last step may be shorter: max is kept reachable.
            value = step > max || max - value < Math.abs(value - step) ? max : step;
        }
        return value;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius() + 28 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawLine(toX(min), y, toX(max), y, paint);
        paint.setColor(Color.parseColor("#6330EA"));
        canvas.drawLine(toX(leftSeekBar.value), y, toX(rightSeekBar.value), y, paint);
        drawThumb(canvas, leftSeekBar, y);
        drawThumb(canvas, rightSeekBar, y);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float y) {
        float x = toX(seekBar.value);
        paint.setColor(Color.parseColor("#6330EA"));
        canvas.drawCircle(x, y, radius(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius() * 0.6f, paint);
        if (!seekBar.indicatorText.isEmpty()) {
            float halfWidth = paint.measureText(seekBar.indicatorText) / 2 + 4 * density;
            float bottom = y - radius() - 4 * density;
            // The indicator stays inside the view at both ends.
            float centerX = clamp(x, halfWidth, getWidth() - halfWidth);
            paint.setColor(Color.parseColor("#6330EA"));
            canvas.drawRoundRect(new RectF(centerX - halfWidth, bottom - 20 * density, centerX + halfWidth, bottom),
                    4 * density, 4 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(seekBar.indicatorText, centerX, bottom - 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftX = toX(leftSeekBar.value);
                float rightX = toX(rightSeekBar.value);
                // When the thumbs meet, the side touched decides which one moves.
                boolean isLeft = leftX == rightX ? x < leftX : Math.abs(x - leftX) < Math.abs(x - rightX);
                dragging = isLeft ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, isLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                float value = toValue(x);
                dragging.value = dragging == leftSeekBar ? clamp(value, min, rightSeekBar.value)
                        : clamp(value, leftSeekBar.value, max);
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == null) {
                    return false;
                }
                boolean wasLeft = dragging == leftSeekBar;
                dragging = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, wasLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
