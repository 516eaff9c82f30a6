/*
 * Draws a grey 270-degree track starting at 135 degrees (lower left), a coloured arc over it whose
 * sweep is the clamped ratio of speed to maxSpeed, and the speed with " MB" in the centre. The
 * setters only store and invalidate; stroke, text size and bounds are all recomputed in onDraw
 * from the smaller side of the view.
 */
package phone.optimizer.speed.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge of used memory: an arc that fills from the full scale's share of the value, with the
 * value in MB drawn in its middle.
 */
public class SpeedView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int maxSpeed = 100;
    private int speed;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#D0D0D0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#0BB4D4"));
        textPaint.setColor(Color.parseColor("#303030"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 6f);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        // Insetting by one stroke width on each side keeps the thick arc inside the square; a 240
        // px square gives a 20 px stroke and a 200 px arc box.
        arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // The share is clamped to 0..1, and a maxSpeed of 0 or less draws an empty arc instead of
        // dividing by zero; speed 50 of 100 sweeps 135 degrees, speed 150 of 100 the full 270.
        float share = maxSpeed > 0 ? Math.min(1f, Math.max(0f, (float) speed / maxSpeed)) : 0f;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * share, false, arcPaint);
        canvas.drawText(speed + " MB", getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
