/*
 * Animates a band of clouds: init makes one reusable point per cloud, onLayout places them when
 * the bounds change, each animateCloud call shifts them left and wraps them, and onDraw paints the
 * one bitmap at every point through a shared matrix. The points are the only state, written in
 * place by layout and animation and read by drawing.
 */
package com.alvatra.archerygame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.alvatra.archerygame.R;
import com.alvatra.archerygame.mylib.MyConstants;
import com.alvatra.archerygame.utils.ImageFactory;

/**
 * Draws CLOUD_COUNT clouds that drift left by CLOUD_ANIMATION_SPEED of the view width on each
 * animateCloud call, coming back in from the right once they leave on the left.
 */
public class CloudView extends View implements MyConstants {

    private Bitmap bitmapCloud;

    private PointF[] cloudPoints;

    private Matrix matrix;

    public CloudView(Context context) {
        super(context);
        init();
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        matrix = new Matrix();
        bitmapCloud = ImageFactory.getBitmap(R.drawable.cloud, getContext());
        // The points must exist before the first layout, because onLayout and animateCloud only
        // change them in place.
        cloudPoints = new PointF[(int) CLOUD_COUNT];
        for (int i = 0; i < CLOUD_COUNT; i++) {
            cloudPoints[i] = new PointF();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Spread evenly across the width at two heights; later layouts keep the drifted places.
        if (changed) {
            for (int i = 0; i < CLOUD_COUNT; i++) {
                // Even indices sit at 5% of the height and odd ones at 17%.
                cloudPoints[i].set(getWidth() * i / CLOUD_COUNT, getHeight() * (0.05f + 0.12f * (i % 2)));
            }
        }
    }

    public void animateCloud() {
        for (PointF point : cloudPoints) {
            point.x -= getWidth() * CLOUD_ANIMATION_SPEED;
            // A cloud wraps only once its right edge has passed the left border: with a 100 px
            // bitmap it jumps to x = getWidth(), just off the right edge, when x reaches -101.
            if (point.x < -bitmapCloud.getWidth())
                point.x = getWidth();
        }
        // Without this the view would not be redrawn at the new positions.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PointF point : cloudPoints) {
            // postTranslate adds to the matrix, so without the reset each cloud would also carry
            // every earlier cloud's offset.
            matrix.reset();
            matrix.postTranslate(point.x, point.y);
            canvas.drawBitmap(bitmapCloud, matrix, null);
        }
    }
}
