/*
 * Draws the names as alternating light and red sectors in the largest centred circle, rotated by
 * angle. rotate animates angle for three seconds with deceleration, and onDraw repaints on every
 * frame. When the animation ends, angle is reduced mod 360 and the landed name is reported to the
 * listener. setData swaps the names and redraws.
 */
package com.lanlatro.epark.qz.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/** Lottery wheel: one sector per name clockwise from the top; rotate(position) spins sector position (1-based) to the top. */
public class PieView extends View {
    private static final int[] COLORS = {0xFFFFE9A8, 0xFFED2D32};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String[] names = {};
    /**
     * Clockwise canvas rotation in degrees. It is 0 at first and is cut back to below 360 at the
     * end of each spin.
     */
    private float angle;
    private RotateListener listener;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String[] names) {
        this.names = names;
        invalidate();
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    public void rotate(int position) {
        if (names.length == 0) return;
        // Clamps positions that are out of range: 0 or less picks the first name, and more than
        // the count picks the last.
        int index = Math.min(Math.max(position, 1), names.length) - 1;
        float sweep = 360f / names.length;
        // Keeps the whole turns already made, adds five more, then adds the offset that brings
        // index's mid-sector to the top. With four names (sweep 90) and position 2, index is 1 and
        // the offset is 360 - 135 = 225. From 0 the spin runs to 2025 and ends at 225, so that
        // sector's middle, drawn at 45 degrees, sits at 270, the top.
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle - angle % 360 + 5 * 360 + 360 - (index + 0.5f) * sweep);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                angle %= 360;
                if (listener != null) listener.value(names[index]);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no names, sweep is infinite, but the loop draws nothing.
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f, sweep = 360f / names.length;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < names.length; i++) {
            paint.setColor(COLORS[i % 2]);
            // Arc angles start at three o'clock and grow clockwise, so -90 puts sector 0 at the
            // top.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            double mid = Math.toRadians(-90 + (i + 0.5) * sweep);
            paint.setColor(i % 2 == 0 ? 0xFF555555 : 0xFFFFFFFF);
            // Each label is centred at 65% of the radius along its sector's middle angle, dark on
            // light sectors and white on red ones.
            canvas.drawText(names[i], cx + (float) (0.65 * r * Math.cos(mid)), cy + (float) (0.65 * r * Math.sin(mid)), paint);
        }
        canvas.restore();
    }

    public interface RotateListener {
        void value(String name);
    }
}
