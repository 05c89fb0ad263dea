/*
 * Game screen. It sets up a round through the GameController singleton, listens to the controller
 * and the model, and drives the dialogs around the round. onCreate loads a game-over interstitial,
 * registers this screen as game and move listener, and calls initGame. initGame builds a MyModel
 * sized to the display, starts it with a MyPlayer and starts the game thread. The model reports
 * changes through onModelChanged, which redraws the view. The thread is stopped on pause, game
 * over and the exit dialog, and restarted on resume, replay or the exit dialog's "no". Music uses
 * the home screen's static player, and both toggles use the same preference keys as the home
 * screen.
 */
package com.alvatra.archerygame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatra.archerygame.gamelibrary.GameController;
import com.alvatra.archerygame.gamelibrary.GamePlayer;
import com.alvatra.archerygame.gamelibrary.listeners.GameListener;
import com.alvatra.archerygame.gamelibrary.listeners.MoveListener;
import com.alvatra.archerygame.gamelibrary.listeners.OnModelChangeListener;
import com.alvatra.archerygame.gamelibrary.move.GameMove;
import com.alvatra.archerygame.mylib.MyConstants;
import com.alvatra.archerygame.mylib.MyModel;
import com.alvatra.archerygame.mylib.MyPlayer;
import com.alvatra.archerygame.utils.ImageFactory;
import com.alvatra.archerygame.utils.MySharedPrefference;
import com.alvatra.archerygame.views.PlayScreenView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class PlayScreenActivity extends Activity implements GameListener, OnModelChangeListener, MoveListener, MyConstants  {
	private PlayScreenView playScreenView;
	private boolean isSoundOn;
	private boolean isMusicOn;
	private ImageView musicButton;
	private ImageView soundButton;
	/**
	 * True while the game-over dialog is up, so a repeated game-over report opens no second
	 * dialog. Replay resets it.
	 */
	private boolean isShowingGameOverDialog;
	/**
	 * Only the exit dialog's yes button sets this, and doWork finishes the screen only when it is
	 * true.
	 */
	private boolean isToFinish=false;
	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_screen);
		// The ad is loaded at creation so that it can be ready by game over or exit.
		loadInterstitial();
		// Both registrations are undone in finish and again in onDestroy.
		GameController.getGameController().registerGameListener(this);
		GameController.getGameController().registerMoveListener(this);
		initGame();
		initAndSetButtons();

	}
	@Override
	protected void onDestroy() {
		if(interstitialAd!=null){
			interstitialAd.destroy();
		}
		// A screen destroyed without finish, as when it is rebuilt, stops hearing the controller too.
		GameController.getGameController().unRegisterGameListener(this);
		GameController.getGameController().unRegisterMoveListener(this);
		super.onDestroy();
	}
	private void loadInterstitial(){
		interstitialAd=new InterstitialAd(this, getString(R.string.facebook_interstitial_game_over));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("ARCHERY", "onAdLoaded: ".concat("Interstitial Ad Loaded....."));
			}
			
			@Override
			public void onAdClicked(Ad ad) {}
			
			@Override
			public void onError(Ad ad, AdError error) {
				// After a failed load, showInterstitial finds no loaded ad and calls doWork
				// itself.
				Log.d("ARCHERY", "onError: Error Message : " + error.getErrorMessage());
				Log.d("ARCHERY", "onError: Error Code : " + error.getErrorCode());
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Closing the ad continues the exit: after yes the screen finishes, and after game
				// over the game-over dialog stays open.
				doWork();
			}
			
			@Override
			public void onInterstitialDisplayed(Ad ad) {}
			
			@Override
			public void onLoggingImpression(Ad ad) {}
		});
		interstitialAd.loadAd();
		Log.d("ARCHERY", "loadInterstitial: ");
	}
	private void showInterstitial(){
		Log.d("ARCHERY", "showInterstitial: ");
		if(interstitialAd!=null&&interstitialAd.isAdLoaded()){
			interstitialAd.show();
		}
		else{
			// With no ad ready, the exit goes on at once.
			doWork();
		}
	}
	// Closes the screen once leaving was confirmed in the exit dialog
	private void doWork(){
		// Example: game over calls showInterstitial with isToFinish false, so closing that ad does
		// nothing here. After yes the field is true and the screen closes.
		if(isToFinish)
		finish();
	}
	private void initAndSetButtons() {
		soundButton=(ImageView) findViewById(R.id.soundImageViewPlayScren);
		musicButton=(ImageView) findViewById(R.id.musicImageViewPlayScreen);
		// Button images start from the stored flags, as on the home screen.
		isSoundOn=(Boolean) MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.SOUND_KEY);
		isMusicOn=(Boolean) MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.MUSIC_KEY);
		if(isSoundOn){
			soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_on_play_screen, getApplicationContext()));
		}
		else{
			soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_off_play_screen, getApplicationContext()));
		}
		if(isMusicOn){
			musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_on_play_screen, getApplicationContext()));
		}
		else{
			musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_off_play_screen, getApplicationContext()));
		}
		
		musicButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the negation of the old flag before the field flips, as the home screen
				// toggle does.
				MySharedPrefference.setValue(getApplicationContext(), MySharedPrefference.MUSIC_KEY, !(isMusicOn));
				if(isMusicOn){
					isMusicOn=false;
					musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_off_play_screen, getApplicationContext()));
					// The shared player is null after the home screen finished, so pausing checks
					// for it.
					if(HomeScreenActivity.mp!=null && HomeScreenActivity.mp.isPlaying()){
						HomeScreenActivity.mp.pause();
					}
				}
				else{
					isMusicOn=true;
					musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_on_play_screen, getApplicationContext()));
					HomeScreenActivity.mp.start();
				}
			}
		});
		soundButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSoundOn){
					isSoundOn=false;
					soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_off_play_screen, getApplicationContext()));
				}
				else{
					isSoundOn=true;
					soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_on_play_screen, getApplicationContext()));
				}
				// Here the field flips first and its new value is stored.
				MySharedPrefference.setValue(getApplicationContext(), MySharedPrefference.SOUND_KEY, isSoundOn);
			}
		});
	}
	private void initGame() {
		playScreenView=(PlayScreenView) findViewById(R.id.playScreenView1);
		// The display size in pixels, read from the default display, sizes the new model.
		WindowManager wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The model this one replaces is done, so its sounds are released.
		if(GameController.getGameController().getGameModel() instanceof MyModel)
			((MyModel)GameController.getGameController().getGameModel()).releaseSounds();
		MyModel myModel=new MyModel(getApplicationContext(), dm.widthPixels, dm.heightPixels);
		GamePlayer myPlayer=new MyPlayer("player", 7);
		GameController.getGameController().startGame(myModel, myPlayer);
		// Set on the model that startGame just installed, so each replay links the fresh model to
		// this screen.
		GameController.getGameController().getGameModel().setModelChangeListener(this);
		GameController.getGameController().setCanPlayNextMove(true);
		// The first start waits 20 ms; resume waits 100 and the exit dialog's "no" 50, all at
		// THREAD_SPEED.
		GameController.getGameController().getGameModel().startGameThread(20, THREAD_SPEED);
	}
	
	@Override
	public void onModelChanged() {
		// Whatever thread the model reports from, the redraw request is queued on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				playScreenView.postInvalidate();
			}
		});
	}
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	@Override
	public int getListenerID() {
		return 0;
	}
	@Override
	public int getPlayerID() {
		return 0;
	}
	@Override
	public void onGameStarted() {
		
	}
	@Override
	public void onGamePaused() {
		
	}
	@Override
	public void onGameResumed() {
		
	}
	@Override
	public void onGameEnded() {
		
	}
	@Override
	public void onLevelChanged(int newLevel) {
		
	}
	@Override
	public void onGameOver(GamePlayer mVictoriousPlayer) {
		// The thread is stopped before the UI work is queued, so the round does not go on behind
		// the dialog.
		GameController.getGameController().getGameModel().stopGameThread();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The flag keeps a second report from stacking dialogs. The ad comes after the
				// dialog, and closing the ad leaves the dialog up.
				if(!isShowingGameOverDialog)
				{
					showGameOverDialog();
					showInterstitial();
				}
			}
		});
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping at every pause keeps a backgrounded round still; onResume decides whether to
		// restart it.
		GameController.getGameController().getGameModel().stopGameThread();
		if(HomeScreenActivity.mp!=null && HomeScreenActivity.mp.isPlaying())
			HomeScreenActivity.mp.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts after a 100 ms delay only when the play time is above zero.
		if(GameController.getGameController().getGameModel().getGamePlayTime()>0)
		GameController.getGameController().getGameModel().startGameThread(100, THREAD_SPEED);
		// Music follows the stored flag rather than the field, so a change made on either screen
		// is respected.
		if((Boolean)MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.MUSIC_KEY))
			HomeScreenActivity.mp.start();
	}
	@Override
	public void finish() {
		super.finish();
		// Unregistering in finish stops controller callbacks as soon as leaving begins; onDestroy
		// repeats it.
		GameController.getGameController().unRegisterGameListener(this);
		GameController.getGameController().unRegisterMoveListener(this);
	}
	private void showGameOverDialog(){
		isShowingGameOverDialog=true;
		final Dialog dialog;
		dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.game_over_dialog, null));
		TextView scoreText=(TextView) dialog.findViewById(R.id.scoreText);
		TextView scoreValueText=(TextView) dialog.findViewById(R.id.scoreTextView);
		TextView bestScoreLabel=(TextView) dialog.findViewById(R.id.bestScoreText);
		TextView bestScoreValueText=(TextView) dialog.findViewById(R.id.bestScoreTextView);
		ImageView replayButton=(ImageView) dialog.findViewById(R.id.replayButtonImageView);
		ImageView homeButton=(ImageView) dialog.findViewById(R.id.homeButtonImageView);
		ImageView leaderboardButton=(ImageView) dialog.findViewById(R.id.leaderboardImageView);
		
		Typeface typeface=Typeface.createFromAsset(getAssets(), "gunplay_rg.ttf");
		scoreText.setTypeface(typeface);
		scoreValueText.setTypeface(typeface);
		bestScoreLabel.setTypeface(typeface);
		bestScoreValueText.setTypeface(typeface);
		
		// Example: a stored best of 40 and a score of 55 saves 55 and shows 55. A score of 30
		// leaves 40, because the label reads the stored value after the update.
		Integer bestScore=(Integer) MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.BEST_SCORE_KEY);
		// The model is the MyModel installed by initGame.
		int currentscore=((MyModel)GameController.getGameController().getGameModel()).getTotalPoints();
		if(bestScore<currentscore){
			MySharedPrefference.setValue(getApplicationContext(), MySharedPrefference.BEST_SCORE_KEY, currentscore);
		}
		scoreValueText.setText(String.valueOf(currentscore));
		bestScoreValueText.setText(String.valueOf(MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.BEST_SCORE_KEY)));
		replayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isShowingGameOverDialog=false;
				// Replay builds a fresh model and starts a new game thread. The view then pushes
				// its target and arrow heights into that new model, so initGame must run first.
				initGame();
				playScreenView.setTargetAndArrowHeightInModel();
				playScreenView.postInvalidate();
			}
		});
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The home button closes the screen directly, without isToFinish or an ad; finish
				// also unregisters it from the controller.
				finish();
			}
		});
		leaderboardButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the same store search as the home screen's more-apps link.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Sample+Studio")));
			}
		});
		// Not cancelable, so back cannot close it and one of the three buttons must be chosen.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void showExitDialog(){
		// The round is frozen while the player decides, and only the no button restarts it.
		GameController.getGameController().getGameModel().stopGameThread();
		final Dialog dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.sure_to_exit_dialog, null));
		ImageView noButton=(ImageView) dialog.findViewById(R.id.noButtonImageView3);
		ImageView yesButton=(ImageView) dialog.findViewById(R.id.yesButtonImageView2);
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				GameController.getGameController().getGameModel().startGameThread(50, THREAD_SPEED);
			}
		});
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The field is set before showInterstitial, so both its direct path and the ad's
				// dismissal finish the screen.
				isToFinish=true;
				showInterstitial();
			}
		});
		// Not cancelable, so the thread stays stopped until a button is pressed.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onMoveCompleted(GameMove mCompletedMove) {
	}

	@Override
	public void onWrongMovePlayed(GameMove mWrongMove) {
		
	}
}
