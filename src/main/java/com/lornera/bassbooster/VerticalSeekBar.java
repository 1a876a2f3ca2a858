/*
 * Makes a SeekBar vertical by swapping axes at each stage. Measuring passes the specs swapped and
 * then swaps the result back. The size passed to the superclass is swapped, so its horizontal
 * track runs along the view's height. Drawing rotates the canvas, and touches map y to progress
 * with the top as the maximum. updateThumb replays the size change, so a progress set from code
 * moves the thumb.
 */
package com.lornera.bassbooster;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned a quarter: measured, drawn and touched vertically, its top the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped, so the superclass lays its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with the specs swapped, so its result is swapped back into the
        // real width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by the height makes the superclass's
        // left-to-right drawing run from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and the progress stays
        // unchanged.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Inverts y, so the top gives max and the bottom gives 0. With max 3000 and a
                // touch a quarter of the way down: 3000 - 750 = 2250. The int cast truncates any
                // fraction.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                updateThumb();
                break;
        }
        // Every event on an enabled bar is consumed, including actions that do not move the thumb.
        return true;
    }

    /**
     * Puts the thumb where a progress set from code says, as a size change would.
     */
    public void updateThumb() {
        // Calls onSizeChanged with the current size and zero old sizes, which reruns the swapped
        // layout, so the thumb follows the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
