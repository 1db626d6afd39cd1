package com.SolsaTra.modelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens what lies under it but for a round spot at maskX, maskY, whose radius grows with
 * maskScale. Once laid out, it hands itself to its SpotlightListener to be animated.
 */
public class SpotlightView extends View {

    //the spot's radius at scale 1, in pixels
    static final float SPOT_RADIUS = 100f;
    static final int SHADE = 0xCC000000;

    //drawingBitmap holds the shade with the spot cut out; all four are recycled by the solved screen
    public static Bitmap drawingBitmap, spotBitmap, maskBitmap, overlayBitmap;

    float maskX, maskY, maskScale = 1f;
    SpotlightListener callback;
    final Paint spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setAnimationSetupCallback(SpotlightListener callback) {
        this.callback = callback;
    }

    /**
     * The scale at which the spot has that radius in pixels.
     */
    public float computeMaskScale(float radius) {
        return radius / SPOT_RADIUS;
    }

    public float getMaskX() {
        return maskX;
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public float getMaskY() {
        return maskY;
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    public float getMaskScale() {
        return maskScale;
    }

    public void setMaskScale(float maskScale) {
        this.maskScale = maskScale;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (callback != null) {
            SpotlightListener listener = callback;
            callback = null;
            listener.onSpotlight(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawingBitmap == null || drawingBitmap.getWidth() != getWidth() || drawingBitmap.getHeight() != getHeight())
            drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shade = new Canvas(drawingBitmap);
        shade.drawColor(SHADE, PorterDuff.Mode.SRC);
        shade.drawCircle(maskX, maskY, SPOT_RADIUS * maskScale, spotPaint);
        canvas.drawBitmap(drawingBitmap, 0, 0, null);
    }
}
