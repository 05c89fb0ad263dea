/*
 * Renders the archery scene from the shared MyModel held by GameController, and turns touch
 * gestures into moves on that controller. onLayout derives one scale factor from the view width
 * and the arrow bitmap, passes the scaled sizes of arrow, bow and target to the model, and sizes
 * the paints. onDraw then only reads model state and paints, back to front: target, bow string,
 * bow, previous arrow path, arrow, score popup and the arrow counter. onTouchEvent starts a drag
 * only near the arrow, sends each drag position as a MyMove, and sends a LaunchArrowMove on
 * release.
 */
package com.alvatra.archerygame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvatra.archerygame.R;
import com.alvatra.archerygame.gamelibrary.GameController;
import com.alvatra.archerygame.mylib.LaunchArrowMove;
import com.alvatra.archerygame.mylib.MyConstants;
import com.alvatra.archerygame.mylib.MyModel;
import com.alvatra.archerygame.mylib.MyMove;
import com.alvatra.archerygame.utils.ImageFactory;
import com.alvatra.archerygame.utils.Utils;

public class PlayScreenView extends View implements MyConstants {

    private Paint paintRope;

    private Paint paintTotalScore;

    private Paint paintPath;

    private Bitmap bitmapArrow;

    private Bitmap bitmapUperArrow;

    private Bitmap bitmapArrowAfterHit;

    private Bitmap bitmapBow;

    private Bitmap bitmapTarget;

    private Paint paintScoreUperAnimation;

    /**
     * One matrix is reused for every bitmap, and each draw resets it first so no transform carries
     * over from the previous bitmap.
     */
    private Matrix matrix;

    /**
     * Set by a touch that lands near the arrow and held until the gesture ends; while it is set,
     * later move events keep pulling even after the finger leaves the start box.
     */
    private boolean isLoading;

    /**
     * A single scale is applied to the arrow, bow, target and counter icons so they keep their
     * relative sizes; it is zero until the first layout.
     */
    private float scaleFectorForArrow;

    private Paint paintArrowBitmap;

    public PlayScreenView(Context context) {
        super(context);
        init();
    }

    public PlayScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayScreenView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Loads the bitmaps once and sets the paint styles that do not depend on view size;
     * size-dependent settings wait for onLayout.
     */
    private void init() {
        bitmapArrow = ImageFactory.getBitmap(R.drawable.arrow, getContext());
        bitmapUperArrow = ImageFactory.getBitmap(R.drawable.uper_arrow,
                getContext());
        bitmapArrowAfterHit = ImageFactory.getBitmap(R.drawable.arrow_after_hit, getContext());
        bitmapBow = ImageFactory.getBitmap(R.drawable.bow, getContext());
        bitmapTarget = ImageFactory.getBitmap(R.drawable.target, getContext());
        matrix = new Matrix();
        paintRope = new Paint();
        paintRope.setAntiAlias(true);
        paintRope.setDither(true);
        paintRope.setStyle(Paint.Style.STROKE);
        paintRope.setColor(Color.BLACK);
        paintRope.setStrokeWidth(Utils.dpToPixel(1, getContext()));
        paintPath = new Paint();
        paintPath.setAntiAlias(true);
        paintPath.setDither(true);
        paintPath.setStyle(Paint.Style.STROKE);
        paintPath.setStrokeWidth(Utils.dpToPixel(PATH_WIDTH, getContext()));
        paintPath.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        paintPath.setColor(Color.WHITE);
        paintScoreUperAnimation = new Paint();
        paintScoreUperAnimation.setAntiAlias(true);
        paintScoreUperAnimation.setDither(true);
        paintScoreUperAnimation.setColor(Color.RED);
        paintTotalScore = new Paint();
        paintTotalScore.setAntiAlias(true);
        paintTotalScore.setDither(true);
        paintTotalScore.setColor(Color.WHITE);
        paintArrowBitmap = new Paint();
        paintArrowBitmap.setAntiAlias(true);
        paintArrowBitmap.setDither(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scale makes the arrow bitmap ARROW_MAX_WIDTH times the view width wide; it must be
        // set before the next call, which reports sizes computed from it.
        scaleFectorForArrow = (getWidth() * ARROW_MAX_WIDTH) / bitmapArrow.getWidth() ;
        setTargetAndArrowHeightInModel();
        // The gradient runs from half an arrow past one sixth of the width to the right edge. With
        // null positions the four colours are evenly spaced, so the dashed path fades in from
        // transparent over the first third, and CLAMP keeps everything left of the start
        // transparent.
        paintPath.setShader(new LinearGradient((getWidth() / 6) + ((bitmapArrow.getWidth() * scaleFectorForArrow) / 2), 0, getWidth(), 0, new int[]{Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE}, null, Shader.TileMode.CLAMP));
        paintScoreUperAnimation.setTextSize(getHeight() * 0.09f);
        paintTotalScore.setTextSize(getHeight() * 0.07f);
    }

    /**
     * Publishes scaled pixel sizes to the model so its geometry matches what onDraw paints;
     * onLayout calls it after setting the scale, and before that all three sizes would be zero.
     */
    public void setTargetAndArrowHeightInModel(){
        ((MyModel) (GameController.getGameController().getGameModel())).setArrowWidth(bitmapArrow.getWidth()* scaleFectorForArrow);
        ((MyModel) (GameController.getGameController().getGameModel())).setBowWidth(bitmapBow.getWidth() * scaleFectorForArrow);
        ((MyModel) (GameController.getGameController().getGameModel())).setTargetHeight(bitmapTarget.getHeight()* scaleFectorForArrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MyModel model = (MyModel) GameController.getGameController().getGameModel();
        // The target bitmap is scaled and then shifted so its centre lands on the model's target
        // point.
        matrix.reset();
        matrix.setScale(scaleFectorForArrow, scaleFectorForArrow);
        matrix.postTranslate(
                (model.getTargetPoints().x)
                        - (bitmapTarget.getWidth() * scaleFectorForArrow) / 2,
                model.getTargetPoints().y
                        - (bitmapTarget.getHeight() * scaleFectorForArrow) / 2);
        canvas.drawBitmap(bitmapTarget, matrix, null);

        // ropeP1 lies 0.96 scaled bow widths behind the bow point, and the two generator points
        // sit half a scaled bow height on either side of it (angle +90 and +270), giving the
        // string's two ends on the bow.
        PointF ropeP1 = Utils.getPointOnCircle(0.96f * (bitmapBow.getWidth() * scaleFectorForArrow), model.getBowRotationAngle() - 180, new PointF(model.getBowPoints().x, model.getBowPoints().y));
        PointF ropeGenarator1 = Utils.getPointOnCircle((bitmapBow.getHeight() * scaleFectorForArrow) / 2, model.getBowRotationAngle() + 90, ropeP1);

        // This is the distance from the bow point to the rope middle point moved left by one bow
        // width. ropeP2 is placed that far behind the bow along its rotation and is the nock point
        // where both string lines meet, so moving the rope middle changes the draw length.
        float distanceForRope = Utils.getDistanceBetweenTwoPoints(model.getBowPoints().x, model.getBowPoints().y, model.getRopeMiddlePoints().x - (bitmapBow.getWidth() * scaleFectorForArrow),
                model.getRopeMiddlePoints().y);

        PointF ropeP2 = Utils.getPointOnCircle(distanceForRope, model.getBowRotationAngle() + 180, new PointF(model.getBowPoints().x, model.getBowPoints().y));


        PointF ropeGenarator2 = Utils.getPointOnCircle((bitmapBow.getHeight() * scaleFectorForArrow) / 2, model.getBowRotationAngle() + 270, ropeP1);

        canvas.drawLine(ropeP2.x, ropeP2.y, ropeGenarator1.x,
                ropeGenarator1.y, paintRope);
        canvas.drawLine(ropeP2.x, ropeP2.y, ropeGenarator2.x,
                ropeGenarator2.y, paintRope);
        matrix.reset();
        matrix.setScale(scaleFectorForArrow, scaleFectorForArrow);
        // The translate puts the bow's right edge on the bow point and centres the bow vertically;
        // the rotation comes last so it pivots about the bow point in view coordinates.
        matrix.postTranslate(
                model.getBowPoints().x - (bitmapBow.getWidth()* scaleFectorForArrow),
                model.getBowPoints().y - (bitmapBow.getHeight()* scaleFectorForArrow) / 2);
        matrix.postRotate(model.getBowRotationAngle(), model
                .getBowPoints().x, model.getBowPoints().y);
        canvas.drawBitmap(bitmapBow, matrix, null);

        // The trail of the last shot, drawn only when the model holds one, uses the dashed
        // gradient paint.
        if(model.getPreviousArrowPath() != null){
            canvas.drawPath(model.getPreviousArrowPath(), paintPath);
        }
        matrix.reset();
        matrix.setScale(scaleFectorForArrow, scaleFectorForArrow);
        // In flight and after a hit, the arrow's right edge sits on the arrow point and the arrow
        // turns around it. While resting, it is offset by the bow width and rotated about the bow
        // point so it turns with the bow.
        if(model.isAnimatingArrow()) {
            matrix.postTranslate(model.getArrowPoints().x - (bitmapArrow.getWidth() * scaleFectorForArrow),
                    model.getArrowPoints().y - (bitmapArrow.getHeight() * scaleFectorForArrow) / 2);
            matrix.postRotate(model.getArrowRotationAngle(), model.getArrowPoints().x, model.getArrowPoints().y);
        }else if(model.isAfterHitAnimationStart()){
            matrix.postTranslate(model.getArrowPoints().x - (bitmapArrowAfterHit.getWidth() * scaleFectorForArrow),
                    model.getArrowPoints().y - (bitmapArrowAfterHit.getHeight() * scaleFectorForArrow) / 2);
            matrix.postRotate(model.getArrowRotationAngle(), model.getArrowPoints().x, model.getArrowPoints().y);
        }else{
            matrix.postTranslate(model.getArrowPoints().x - (bitmapBow.getWidth() * scaleFectorForArrow),
                    model.getArrowPoints().y - (bitmapArrow.getHeight() * scaleFectorForArrow) / 2);
            matrix.postRotate(model.getArrowRotationAngle(), model.getBowPoints().x, model.getBowPoints().y);
        }
        // After a hit, the other bitmap fades using the model's alpha; otherwise the arrow is
        // drawn opaque.
        if(model.isAfterHitAnimationStart()) {
            paintArrowBitmap.setAlpha(model.getArrowAlpha());
            canvas.drawBitmap(bitmapArrowAfterHit, matrix, paintArrowBitmap);
        }else{
            canvas.drawBitmap(bitmapArrow, matrix, null);
        }
        paintScoreUperAnimation.setAlpha(model.getScoreUperAnimationAlpha());
        // The "+N" popup is centred horizontally on the popup point by subtracting half its
        // measured width, and its alpha comes from the model.
        canvas.drawText("+" + model.getLastShotPoint(), model.getScoreUperAnimationPoints().x - (paintScoreUperAnimation.measureText("+" + model.getLastShotPoint())) / 2,
                model.getScoreUperAnimationPoints().y, paintScoreUperAnimation);
        // The size is reset every frame because the counter below shrinks this shared paint to 5%
        // of the height.
        paintTotalScore.setTextSize(getHeight() * 0.07f);
        canvas.drawText("Score : " + model.getTotalPoints(), getWidth() * 0.03f, (getHeight()) / 5.0f, paintTotalScore);

        paintTotalScore.setTextSize(getHeight() * 0.05f);
        // The circle is drawn in dark blue, with a radius equal to the text size, centred on the
        // count text. The colour goes back to white before the count is written and stays white
        // for the next frame's score.
        paintTotalScore.setColor(Color.rgb(25,41,123));
        canvas.drawCircle(getWidth() * 0.04f + (paintTotalScore.measureText(model.getArrowCount()+"")) / 2, (getHeight() * 0.08f) - ((paintTotalScore.getTextSize() / 1.5f) + (paintTotalScore.ascent() + paintTotalScore.descent()) / 2), paintTotalScore.getTextSize(), paintTotalScore);

        paintTotalScore.setColor(Color.WHITE);
        canvas.drawText(model.getArrowCount() + "", getWidth() * 0.04f, (getHeight() * 0.08f), paintTotalScore);
        float localX = getWidth() * 0.1f;
        // This is the circle's vertical centre, reused so the icons line up with it.
        float localY = (getHeight() * 0.08f) - ((paintTotalScore.getTextSize() / 1.5f) + (paintTotalScore.ascent() + paintTotalScore.descent()) / 2);

        // Draws one small arrow icon per remaining arrow, spaced two icon widths apart starting at
        // 10% of the width. With a count of 3 the centres are at x0, x0+2w and x0+4w, where w is
        // the scaled icon width; a count of 0 draws none.
        for(int i = 0; i < model.getArrowCount(); i++){
            matrix.reset();
            matrix.setScale(scaleFectorForArrow, scaleFectorForArrow);
            matrix.postTranslate(localX - (bitmapUperArrow.getWidth() * scaleFectorForArrow) / 2, localY - (bitmapUperArrow.getHeight() * scaleFectorForArrow) / 2);
            canvas.drawBitmap(bitmapUperArrow, matrix, null);
            localX = localX + bitmapUperArrow.getWidth() * 2 * scaleFectorForArrow;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A drag begins only at a point that passes checkForValidTouch; once loading, every down
        // or move event sends its position as a MyMove.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!isLoading) {
                isLoading = checkForValidTouch(event.getX(), event.getY());
            }
            if (isLoading) {
                GameController.getGameController().playMove(
                        new MyMove(event.getX(), event.getY()));
            }
        }
        // Release launches the arrow only if a drag was loading, then clears the flag, so a touch
        // that never passed the hit box launches nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && isLoading) {
            GameController.getGameController().playMove(
                    new LaunchArrowMove());
            isLoading = false;
        }
        // A cancelled gesture ends loading without launching.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isLoading = false;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * The hit box around the arrow point reaches 10% of the view width to the left, 2% to the
     * right, and 6% of the width above and below, since the vertical bounds also use width. With
     * width 1000 and the arrow at (300, 500), x must be in 200..320 and y in 440..560.
     */
    private boolean checkForValidTouch(float x, float y) {
        MyModel model = (MyModel) GameController.getGameController().getGameModel();
        return (x >= model.getArrowPoints().x - getWidth() * 0.1f && x <= model.getArrowPoints().x + getWidth() * 0.02f && y >= model.getArrowPoints().y - getWidth() * 0.06f && y <= model.getArrowPoints().y + getWidth() * 0.06f);
    }
}
