/*
 * Draws two decorative tree bitmaps at fixed fractions of the view size, without scaling them.
 * onLayout computes each tree's anchor point from the current size, and onDraw places each bitmap
 * so its bottom centre sits on its anchor, so drawing needs a layout pass to have run first.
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
import com.alvatra.archerygame.utils.ImageFactory;

public class TreeView extends View {

    private Bitmap bitmapTreeOne, bitmapTreeTwo;

    private PointF treeOnePoint, treeTwoPoint;

    private Matrix matrix;

    public TreeView(Context context) {
        super(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreeView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        matrix = new Matrix();
        bitmapTreeOne = ImageFactory.getBitmap(R.drawable.tree_one, getContext());
        bitmapTreeTwo = ImageFactory.getBitmap(R.drawable.tree_two, getContext());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The anchors are bottom-centre positions: one tree near the left edge at 77% of the
        // height, the other near the right edge at 72%.
        this.treeOnePoint = new PointF(getWidth() * 0.05f, getHeight() * 0.77f);
        this.treeTwoPoint = new PointF(getWidth() * 0.93f, getHeight() * 0.72f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        matrix.reset();
        // Shifting by half the width (>> 1) and the full height puts the bitmap's bottom centre on
        // the anchor; no scale is applied, so each tree keeps its bitmap pixel size.
        matrix.postTranslate(treeOnePoint.x - (bitmapTreeOne.getWidth() >> 1), treeOnePoint.y - bitmapTreeOne.getHeight());
        canvas.drawBitmap(bitmapTreeOne, matrix, null);

        matrix.reset();
        matrix.postTranslate(treeTwoPoint.x - (bitmapTreeTwo.getWidth() >> 1), treeTwoPoint.y - bitmapTreeTwo.getHeight());
        canvas.drawBitmap(bitmapTreeTwo, matrix, null);
    }
}
