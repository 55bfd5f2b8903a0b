/*
 * Draws a white 90-degree arc, inset by the stroke width, and only while spin() has been called
 * and stopSpinning() has not. Each onDraw moves the start angle on by spinSpeed and invalidates
 * again. So the frame rate sets how fast it turns.
 */
package com.milezo.bubbleshootergames.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner that draws a quarter arc and turns it by the spin speed, in degrees, on every frame
 * while it spins.
 */
public class ProgressWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Degrees per frame; at 2, a full turn takes 180 frames.
     */
    private int spinSpeed = 2;
    private int angle = 0;
    private boolean spinning = false;

    public ProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
            float inset = paint.getStrokeWidth();
            // The stroke straddles the oval's edge, so the oval is inset by the full stroke width
            // to keep the line from being clipped.
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(bounds, angle, 90, false, paint);
            // Wraps at 360: from 358 at speed 2 it goes to 0.
            angle = (angle + spinSpeed) % 360;
            // Asking for another draw from inside onDraw keeps the loop going; after stopSpinning,
            // the next onDraw skips this branch, and the loop ends.
            invalidate();
        }
    }
}
