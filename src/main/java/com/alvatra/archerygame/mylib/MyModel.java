package com.alvatra.archerygame.mylib;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.alvatra.archerygame.R;
import com.alvatra.archerygame.gamelibrary.GameController;
import com.alvatra.archerygame.gamelibrary.GameModel;
import com.alvatra.archerygame.gamelibrary.GamePlayer;
import com.alvatra.archerygame.gamelibrary.move.GameMove;
import com.alvatra.archerygame.utils.MySharedPrefference;
import com.alvatra.archerygame.utils.Utils;

import java.util.Random;

public class MyModel extends GameModel implements MyConstants {


	private Random random;

	private Context context;

	private int arrowCount;

	private int screenWidth;
	private int screenHeight;

	/**
	 * This is the marker points for bow image
	 */
	private PointF bowPoints;
	/**
	 * This is the marker points for arrow image.TopLeft for all images is considered as (0,0)
	 */
	private PointF arrowPoints;

	/**
	 * This is the points of middle rope of bow.This is actually the arrow rest position
	 */
	private PointF ropeMiddlePoints;
	/**
	 * This is the marker points for target image.
	 */
	private PointF targetPoints;

	private float bowRotationAngle;

	private float arrowRotationAngle;

	private final float MIN_ANGLE = 120;

	private final float MAX_ANGLE = 200;

	private final float gravity = 9.8f;

	private float INITIAL_VALOCITY;

	private float maxHeight;

	private float bowWidth;

	private float arrowWidth;

	private float loadPercent;

	private Path currentPath;

	private PointF scoreUperAnimationPoints = new PointF();

	private boolean isAnimatingArrow;

	private float targetHeight;

	private RectF targetRect;

	private int lastShotPoint;

	private int scoreUperAnimationAlpha = 255;

	private int arrowAlpha = 255;

	private boolean isShowingScoreUperAnimation;

	private boolean isAfterHitAnimationStart;

	private int totalPoints;

	private float pathPercentVariable;
	/**
	 * Trail of the arrow in flight, starting from the arrow tip at launch
	 */
	private Path previousArrowPath;
	private SoundPool soundPool;
	private int arrowLaunchSoundId;
	private int hitTargetSoundId;

	public MyModel(Context context, int screenWidth, int screenHeight) {
		super();
		this.context = context;
		arrowCount = INITIAL_ARROW;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		bowPoints = new PointF(screenWidth / 5.6f, screenHeight / 1.4f);
		arrowPoints = new PointF(bowPoints.x, bowPoints.y);
		ropeMiddlePoints = new PointF(bowPoints.x, bowPoints.y);
		targetPoints = new PointF(screenWidth / 1.2f, screenHeight / 2f);


		// Launch speed for a 45 degree shot whose range is 1.5 screen widths, from range = v^2 *
		// sin(2a) / g with g = 9.8.
		INITIAL_VALOCITY = (float) Math.sqrt((1.5f * (screenWidth) * gravity)
				/ (2 * Math.sin(Math.toRadians(45)) * Math.cos(Math.toRadians(45))));
		float velocityYMax = (float) (INITIAL_VALOCITY
				* Math.sin(Math.toRadians(90)));
		float timeToReachMaxHeight = velocityYMax / gravity;
		// Reference height for a full-power vertical shot; createPath divides each shot's height
		// by this to scale the curve peak to screen pixels.
		maxHeight = (float) ((screenHeight - bowPoints.y) + velocityYMax
				* timeToReachMaxHeight + 0.5f * (gravity)
				* Math.pow(timeToReachMaxHeight, 2));

		targetRect = new RectF();

		previousArrowPath = new Path();

		//This log helps to apply intended V0
		Log.d("", "V0: " + INITIAL_VALOCITY);
		
		random = new Random();

		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		arrowLaunchSoundId = soundPool.load(context, R.raw.launch_arrow_sound,
				1);
		hitTargetSoundId = soundPool.load(context, R.raw.hit_target_sound, 1);

		//Creates default path for Bow and Arrow
		createPath(0);

	}

	/**
	 * Frees the launch and hit sounds once the game that plays them is replaced.
	 */
	public void releaseSounds() {
		soundPool.release();
	}

	private void createTargetRect() {
		// Hit box is asymmetric around the target point, 10% of the target height to the left and
		// 15% to the right.
		targetRect.left = targetPoints.x - targetHeight * 0.1f;
		targetRect.right = targetPoints.x + targetHeight * 0.15f;
		targetRect.top = targetPoints.y - targetHeight / 2;
		targetRect.bottom = targetPoints.y + targetHeight / 2;
	}

	/**
	 * All Game related moves processed here.
	 */
	@Override
	protected void executeMove(GameMove playerMove) {
		if (playerMove instanceof MyMove) {
			MyMove myMove = (MyMove) playerMove;
			calculateAngle(myMove.getTouchX(), myMove.getTouchY());
			// Each new aim clears the trail of the previous shot.
			previousArrowPath.reset();
		} else if (playerMove instanceof LaunchArrowMove) {

			// A pull under 30% of the stretch limit does not launch; the arrow and rope snap back
			// to the bow.
			if (loadPercent < 0.3f) {
				//Bow not stretched enough to launch; put arrow and rope back to rest
				ropeMiddlePoints.x = arrowPoints.x = bowPoints.x;
			} else {
				createTargetRect();

				isAnimatingArrow = true;
				// Input is blocked while the arrow is in flight and unblocked when it lands or
				// finishes fading after a hit.
				GameController.getGameController().setCanPlayNextMove(false);

				//new Path starts from arrow tip
				PointF points = Utils.getPointOnCircle(arrowWidth
						- (bowPoints.x - arrowPoints.x), arrowRotationAngle,
						new PointF(bowPoints.x, bowPoints.y));
				// The trail starts at the arrow tip, one arrow length minus the pull along the
				// rotation angle from the bow point.
				previousArrowPath.moveTo(points.x, points.y);
				
				if ((Boolean) MySharedPrefference.getValue(context, MySharedPrefference.SOUND_KEY))
					soundPool.play(arrowLaunchSoundId, 1, 1, 0, 0, 1);
			}
		}
	}

	/**
	 * All Touch Related calculations calculated here
	 */
	private void calculateAngle(float touchX, float touchY) {

		// Shifts the touch point right by three quarters of the bow width before any angle or
		// stretch is measured, so the rope is pulled from behind the bow rather than from its
		// marker point.
		touchX = (int) (touchX + bowWidth * 0.75f);
		float angle = Utils.getAngleBetweenTwoPoints(touchX, touchY, bowPoints.x,
				bowPoints.y);

		if (touchX < bowPoints.x) {
			float bowToRopeDistance = Utils.getDistanceBetweenTwoPoints(
					touchX, touchY, bowPoints.x, bowPoints.y);

			float distance = bowToRopeDistance - bowWidth;

			if (distance < 0)
				distance = 0;

			// Stretch is clamped at screenWidth * 0.08; a distance of 0 leaves the arrow at the
			// bow.
			if ((int) distance <= (int) (screenWidth * MAX_LOAD_LENGTH)) {
				//Marker points is at (0,0) in case of arrow and bow images
				//IMPORTANT:Range of arrowpoints.x is (bowX - stretch limit, bowX),
				//it doesn't run from (0, stretch limit)
				ropeMiddlePoints.x = arrowPoints.x = bowPoints.x - distance;
			} else if (distance > screenWidth * MAX_LOAD_LENGTH) {
				ropeMiddlePoints.x = arrowPoints.x = bowPoints.x
						- screenWidth * MAX_LOAD_LENGTH;
			}

			// Fraction of the full stretch, from 0 at rest to 1 at the limit of screenWidth *
			// 0.08; it scales the launch velocity in createPath and the flight speed in
			// animateArrow.
			loadPercent = (bowPoints.x - arrowPoints.x)
					/ (screenWidth * MAX_LOAD_LENGTH);
		}

		if (angle >= MIN_ANGLE && angle <= MAX_ANGLE) {

			// Angles are measured around the bow; subtracting 180 turns a 150 degree touch into a
			// -30 degree rotation.
			bowRotationAngle = arrowRotationAngle = angle - 180;

			createPath(angle);

		} else if (angle < MIN_ANGLE) {
			// Outside MIN_ANGLE..MAX_ANGLE the rotation is clamped to the nearest limit, but the
			// path is still built from the raw angle.
			bowRotationAngle = arrowRotationAngle = -(180 - MIN_ANGLE);
			createPath(angle);

		} else if (angle > MAX_ANGLE) {
			bowRotationAngle = arrowRotationAngle = MAX_ANGLE - 180;
			createPath(angle);

		}

	}

	private void createPath(float angle) {
		if (currentPath == null) {
			currentPath = new Path();
		}

		/**
		 * Rotation angle of arrow is opposite to Android angle system
		 */

		PointF points = Utils.getPointOnCircle(
				arrowWidth - (bowPoints.x - arrowPoints.x),
				arrowRotationAngle, new PointF(bowPoints.x, bowPoints.y));

		// Flips the sign so upward aim gives a positive angle for sin and cos; for example, a
		// rotation of -30 becomes 30.
		float ang = arrowRotationAngle;
		if (arrowRotationAngle < 0)
			ang = Math.abs(arrowRotationAngle);
		else
			ang = -arrowRotationAngle;

		Log.d("", "angle " + angle);

		float velocityXMax = (float) (INITIAL_VALOCITY * loadPercent
				* Math.cos(Math.toRadians(ang)));
		float velocityYMax = (float) (INITIAL_VALOCITY * loadPercent
				* Math.sin(Math.toRadians(ang)));
		/**
		 * Actually total time of projectile motion is = 2*timeToReachMaxHeight
		 * But here second part of projectile is not considered.
		 */
		float timeToReachMaxHeight = velocityYMax / gravity;

		/**
		 * Max Height Calculated from arrow position
		 */
		float finalYMaxH = (float) ((screenHeight - bowPoints.y)
				+ velocityYMax
				* timeToReachMaxHeight
				+ 0.5f
				* (gravity) * Math.pow(timeToReachMaxHeight, 2));

		// Fall time from the peak, added to the rise time, gives the flight time used for
		// horizontal distance.
		float timeForThisHeight = (float) Math.sqrt(2 * finalYMaxH / gravity);

		timeForThisHeight += timeToReachMaxHeight;

		float finalXMax = velocityXMax * timeForThisHeight;

		// Converts the peak height to a screen y; a ratio of 1 gives screenHeight * (1 - 3.5), far
		// above the top of the screen.
		finalYMaxH = screenHeight - screenHeight * 3.5f
				* (finalYMaxH / maxHeight);

		currentPath.reset();

		currentPath.moveTo(points.x, points.y);

		/**
		 * Curved path is only created for angle<180 which corresponds to upper portion
		 */
		if(angle < 180){
			currentPath.quadTo(points.x + finalXMax/2, finalYMaxH, points.x + finalXMax,
					screenHeight);
		}else{
			currentPath.lineTo(points.x + finalXMax,
					screenHeight);
		}

	}

	/**
	 * Game over is won't be played via board move.GameOverMove will be played
	 * from game model when arrow count equals to zero.
	 */
	@Override
	protected boolean isGameOver(GameMove playerMove) {
		// Only a GameOverMove ends the game; the model plays it itself when arrowCount reaches 0.
		if (playerMove instanceof GameOverMove) {
			return true;
		}
		return false;
	}

	/**
	 * All frame related work carried on here: arrow flight, score text and
	 * after-hit animations.
	 */
	@Override
	protected void applyFrameChanges() {

		if (isAnimatingArrow)
			animateArrow();

		if (isShowingScoreUperAnimation)
			animateScoreText();

		if (isAfterHitAnimationStart)
			afterHitArrowAnimation();

		notifyModelChanged();
	}

	private void animateScoreText() {
		// Fading by 5 from 255 takes 51 frames while the text drifts up 0.7% of the screen height
		// per frame.
		scoreUperAnimationAlpha = scoreUperAnimationAlpha - 5;
		scoreUperAnimationPoints.y -= screenHeight * SCORE_UPER_ANIMATION_SPEED;

		if (scoreUperAnimationAlpha <= 0) {
			isShowingScoreUperAnimation = false;
		}

	}

	private void afterHitArrowAnimation() {
		// Fading by 15 from 255 takes 17 frames.
		arrowAlpha -= 15;
		if (arrowAlpha <=0) {
			// A 50 point shot keeps the arrow, so arrowCount does not decrease.
			if(lastShotPoint != POINTS_IN_BLUE_COLOR){
				arrowCount--;
			}
			
			if (arrowCount == 0)
			{
				GameController.getGameController().setCanPlayNextMove(true);
				GameController.getGameController().playMove(new GameOverMove());
			}
			else
			{
				isAfterHitAnimationStart = false;
				arrowAlpha = 255;
				
				pathPercentVariable = 0;
				arrowRotationAngle = bowRotationAngle;
				ropeMiddlePoints.x = arrowPoints.x = bowPoints.x;
				arrowPoints.y = bowPoints.y;

				GameController.getGameController().setCanPlayNextMove(true);
				
				regenerateTarget();
				
			}
		}
	}

	private void regenerateTarget() {
		// New target x lies in the right third of the screen, shifted left by a quarter of the
		// target height.
		targetPoints.x = (screenWidth - (screenWidth / 3f)) + random.nextInt(screenWidth / 3) - targetHeight / 4;
		// Needs screenHeight greater than targetHeight; otherwise nextInt throws.
		targetPoints.y = targetHeight / 2 + random.nextInt((int)(screenHeight-targetHeight));
	}

	private void animateArrow() {

		// A PathMeasure should be created from a Path that is not changing -
		// that's why we have to create a new one every frame to animate
		final PathMeasure pathMeasure = new PathMeasure(currentPath, false);
		float[] pos = new float[2];
		float[] tan = new float[2];

		pathMeasure.getPosTan(
				pathMeasure.getLength() * pathPercentVariable, pos, tan);

		//This points.y is used for score animation
		arrowPoints.x = pos[0];
		arrowPoints.y = pos[1];

		/**
		 * Arrow rotation follows the tangent of the path.
		 */

		arrowRotationAngle = (float) (Math.atan2(tan[1], tan[0]) * 180 / Math.PI);

		// isAnimatingArrow is always true when this runs, so the rope stays at the bow during
		// flight.
		if (!isAnimatingArrow && arrowPoints.x - (arrowWidth) <= bowPoints.x) {
			ropeMiddlePoints.x = arrowPoints.x - (arrowWidth);
		} else {
			ropeMiddlePoints.x = bowPoints.x;
		}

		previousArrowPath.lineTo(pos[0], pos[1]);

		if (pathPercentVariable < 1) {
			// Flight speed grows with the pull, but never drops below 1.5% of the path per frame,
			// about 67 frames per flight.
			float delta = loadPercent * ARROW_MAX_SPEED;
			pathPercentVariable += delta < ARROW_MIN_SPEED ? ARROW_MIN_SPEED : delta;
			// Reaching the end of the path without a hit uses up one arrow.
			if (pathPercentVariable >= 1) {

				arrowCount--;
				GameController.getGameController().setCanPlayNextMove(true);
				if (arrowCount == 0)
				{
					GameController.getGameController().playMove(new GameOverMove());
				}
				else
				{
					pathPercentVariable = 0;
					arrowRotationAngle = bowRotationAngle;
					arrowPoints.x = bowPoints.x;
					arrowPoints.y = bowPoints.y;
					isAnimatingArrow = false;
				}
			}
		}

		checkForCollision();
	}

	private void checkForCollision() {
		// Rings are tested from the centre outward by distance in y from the target centre: within
		// 14% of the height scores 50, then 40, 30 and 20.
		if (targetRect.contains(arrowPoints.x, arrowPoints.y)) {
			if (arrowPoints.y <= targetPoints.y + targetHeight * 0.14f
					&& arrowPoints.y >= targetPoints.y - targetHeight * 0.14f) {
				lastShotPoint = POINTS_IN_BLUE_COLOR;
			} else if (arrowPoints.y <= targetPoints.y + targetHeight * 0.28f
					&& arrowPoints.y >= targetPoints.y - targetHeight * 0.28f) {
				lastShotPoint = POINTS_IN_YELLOW_COLOR;
			} else if (arrowPoints.y <= targetPoints.y + targetHeight * 0.4f
					&& arrowPoints.y >= targetPoints.y - targetHeight * 0.4f) {
				lastShotPoint = POINTS_IN_BLACK_COLOR;
			} else if (arrowPoints.y <= targetPoints.y + targetHeight * 0.5f
					&& arrowPoints.y >= targetPoints.y - targetHeight * 0.5f) {
				lastShotPoint = POINTS_IN_WHITE_COLOR;
			}

			// If no ring matches, the score from the previous shot is added again.
			totalPoints += lastShotPoint;
			isShowingScoreUperAnimation = true;
			scoreUperAnimationPoints.x = arrowPoints.x;
			scoreUperAnimationPoints.y = arrowPoints.y;
			scoreUperAnimationAlpha = 255;

			// Stopping the flight here hands the arrow to the fade animation, so it stays where it
			// struck.
			isAnimatingArrow = false;
			isAfterHitAnimationStart = true;
			
			if((Boolean) MySharedPrefference.getValue(context, MySharedPrefference.SOUND_KEY))
			soundPool.play(hitTargetSoundId, 1, 1, 0, 0, 1);
		}
	}

	public int getGameLevel() {
		return 0;
	}

	public GamePlayer getWinner() {
		return null;
	}

	public boolean canPlayNextMove() {
		return false;
	}

	@Override
	protected boolean isMoveValid(GameMove playerMove) {
		return true;
	}

	@Override
	protected boolean isLevelChanged(GameMove move) {
		return false;
	}

	public PointF getBowPoints() {
		return bowPoints;
	}

	public PointF getArrowPoints() {
		return arrowPoints;
	}

	public PointF getTargetPoints() {
		return targetPoints;
	}

	public float getBowRotationAngle() {
		return bowRotationAngle;
	}

	public float getArrowRotationAngle() {
		return arrowRotationAngle;
	}

	public Path getCurrentPath() {
		return currentPath;
	}

	public boolean isAnimatingArrow() {
		return isAnimatingArrow;
	}

	public PointF getRopeMiddlePoints() {
		return ropeMiddlePoints;
	}

	public void setBowWidth(float bowWidth) {
		this.bowWidth = bowWidth;
	}

	public void setArrowWidth(float arrowWidth) {
		this.arrowWidth = arrowWidth;

	}

	public Path getPreviousArrowPath() {
		return previousArrowPath;
	}

	public void setTargetHeight(float targetHeight) {
		this.targetHeight = targetHeight;
	}

	public RectF getTargetRect() {
		return targetRect;
	}

	public PointF getScoreUperAnimationPoints() {
		return scoreUperAnimationPoints;
	}

	public int getLastShotPoint() {
		return lastShotPoint;
	}

	public int getScoreUperAnimationAlpha() {
		return scoreUperAnimationAlpha;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public int getArrowAlpha() {
		return arrowAlpha;
	}

	public boolean isAfterHitAnimationStart() {
		return isAfterHitAnimationStart;
	}

	public int getArrowCount() {
		return arrowCount;
	}

}
