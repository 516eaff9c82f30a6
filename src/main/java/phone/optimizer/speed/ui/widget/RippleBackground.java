/*
 * Adds three full-size RippleView children behind the existing children and runs infinite scale
 * and alpha animators on each, staggered by a third of the 3000 ms period, so the circles grow and
 * fade one after another. Each RippleView only draws a filled circle with the shared translucent
 * paint; all motion comes from the animators. The rippling flag makes a second call to
 * startRippleAnimation do nothing.
 */
package phone.optimizer.speed.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout that draws circles growing and fading behind its children, repeating, once
 * startRippleAnimation is called.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rippling;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.parseColor("#660BB4D4"));
    }

    public void startRippleAnimation() {
        if (rippling) {
            return;
        }
        rippling = true;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView ripple = new RippleView(getContext());
            // Index 0 inserts each ripple beneath the layout's own children, which therefore stay
            // drawn on top.
            addView(ripple, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Spreads the starts evenly over one period: with 3000 ms and three ripples, i = 0, 1,
            // 2 gives delays of 0, 1000 and 2000 ms.
            long delay = i * RIPPLE_DURATION / RIPPLE_COUNT;
            animate(ripple, "scaleX", 0f, 1f, delay);
            animate(ripple, "scaleY", 0f, 1f, delay);
            animate(ripple, "alpha", 1f, 0f, delay);
        }
    }

    private void animate(View view, String property, float from, float to, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(RIPPLE_DURATION);
        animator.setStartDelay(delay);
        animator.start();
    }

    private class RippleView extends View {
        RippleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ripplePaint);
        }
    }
}
