/*
 * Home menu screen. It owns the background music player and a sound pool in static fields, runs a
 * cloud animation loop while in the foreground, and keeps the music and sound toggles in shared
 * preferences. onCreate builds the player, the views, the click handlers and the animation
 * Runnable. onResume then creates the Handler that starts the loop and restores the button images
 * and music from the stored flags, and onPause stops both. An Audience Network interstitial is
 * loaded once at creation and shown when the play button opens the game screen, but only if the ad
 * has finished loading.
 */
package com.alvatra.archerygame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatra.archerygame.utils.Constants;
import com.alvatra.archerygame.utils.ImageFactory;
import com.alvatra.archerygame.utils.MySharedPrefference;
import com.alvatra.archerygame.views.CloudView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class HomeScreenActivity extends Activity implements Constants {
	
	/**
	 * Static so the game screen can pause and start the same player; it is null after finish.
	 */
	public static MediaPlayer mp;
	private CloudView cloudView;
	private Runnable runnable;
	private ImageView musicButton, soundButton;
	private Handler handler;
	private boolean isMusicOn;
	private boolean isSoundOn;
	private Dialog dialog;
	/**
	 * Holds up to five streams on the music stream and is released in onDestroy.
	 */
	public static SoundPool soundPool;
	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		// The SDK is initialised before loadInterstitial creates the ad.
		AudienceNetworkAds.initialize(this);
		AppRater.app_launched(this);
		loadInterstitial();
		// Released in finish, or here when a rebuilt screen replaces it, so the music player lives
		// only as long as this activity.
		if(mp!=null)
			mp.release();
		mp=MediaPlayer.create(this, R.raw.bg);
		cloudView=(CloudView) findViewById(R.id.cloudView1);
		TextView bestScoreTextView=(TextView) findViewById(R.id.homeBestScoreTextView1);
		soundButton=(ImageView) findViewById(R.id.soundButtonImageView6);
		musicButton=(ImageView) findViewById(R.id.musicButtonImageView7);
		bestScoreTextView.setTypeface(Typeface.createFromAsset(getAssets(), "gunplay_rg.ttf"));
		bestScoreTextView.setText("Best Score : "+MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.BEST_SCORE_KEY));
		soundPool=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		runnable=new Runnable() {
			
			@Override
			public void run() {
				// Reposting before animating keeps the loop running at about one frame per 15 ms
				// until onPause removes the callback.
				handler.postDelayed(runnable, 15);
				cloudView.animateCloud();
			}
		};
		musicButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored value is the negation of the old flag, written before the field
				// flips.
				MySharedPrefference.setValue(getApplicationContext(), MySharedPrefference.MUSIC_KEY, !isMusicOn);
				if(isMusicOn){
					isMusicOn=false;
					musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_button_off, getApplicationContext()));
					if(mp.isPlaying()){
						mp.pause();
					}
				}
				else{
					isMusicOn=true;
					musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_button_on, getApplicationContext()));
					mp.start();
				}
			}
		});
		soundButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSoundOn){
					isSoundOn=false;
					soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_button_off, getApplicationContext()));
				}
				else{
					isSoundOn=true;
					soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_button_on, getApplicationContext()));
				}
				// Unlike the music toggle, the field flips first and its new value is stored.
				MySharedPrefference.setValue(getApplicationContext(), MySharedPrefference.SOUND_KEY, isSoundOn);
			}
		});
	}
	private void loadInterstitial(){
		interstitialAd=new InterstitialAd(this, getString(R.string.facebook_interstitial_entry));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("ARCHERY", "onAdLoaded: ".concat("Interstitial Ad Loaded....."));
			}
			
			@Override
			public void onAdClicked(Ad ad) {}
			
			@Override
			public void onError(Ad ad, AdError error) {
				Log.d("ARCHERY", "onError: Error Message : " + error.getErrorMessage());
				Log.d("ARCHERY", "onError: Error Code : " + error.getErrorCode());
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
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
		// If loading failed or has not finished, nothing is shown and the game screen opens alone.
		if(interstitialAd!=null&&interstitialAd.isAdLoaded()){
			interstitialAd.show();
		}
	}
	@Override
	public void finish() {
		super.finish();
		// The player is released here rather than in onDestroy. Setting it to null lets the game
		// screen's null checks skip a player that is gone.
		mp.release();
		mp=null;
	}
	public void playButtonPressed(View view){
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
		// Any open instruction dialog is closed, the game screen is started, and only then is an
		// ad requested.
		startActivity(new Intent(getApplicationContext(), PlayScreenActivity.class));
		showInterstitial();
}
	public void instruction(View view){
		showInstructionDialog();
		
	}
	
	public void moreApp(View view){
		// Opens a store search for the publisher's other apps.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Sample+Studio")));
	}
	public void rateApp(View view){
		// Store link for this package, the same id AppRater builds.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getClass().getPackage().getName())));
	}
	private void showInstructionDialog(){
		// Kept in a field so backPressed and playButtonPressed can close it.
		dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.instruction_dialog, null));
		dialog.show();
	}

	public void backPressed(View view){
		// Closes the instruction dialog, so showInstructionDialog must have set the field first.
		dialog.dismiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new Handler is made on the main thread at each resume. onPause removes the loop
		// through this same instance, so the two calls stay paired.
		handler=new Handler();
		handler.postDelayed(runnable, 15);
		// Flags are read again at each resume, so toggles changed on the game screen show here.
		isSoundOn=(Boolean) MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.SOUND_KEY);
		isMusicOn=(Boolean) MySharedPrefference.getValue(getApplicationContext(), MySharedPrefference.MUSIC_KEY);
		if(isSoundOn){
			soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_button_on, getApplicationContext()));
		}
		else{
			soundButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.sound_button_off, getApplicationContext()));
		}
		if(isMusicOn){
			musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_button_on, getApplicationContext()));
		}
		else{
			musicButton.setImageBitmap(ImageFactory.getBitmap(R.drawable.music_button_off, getApplicationContext()));
		}
		// onPause paused the player, and it restarts here only if the stored flag allows it.
		if(isMusicOn)
		mp.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
		// The null check covers a pause that comes after finish has already released the player.
		if(mp!=null&&mp.isPlaying())
		mp.pause();
	}
	@Override
	protected void onDestroy() {
		// The static pool is released here, while the music player is released in finish.
		if(soundPool!=null)
			soundPool.release();
		if(interstitialAd!=null){
			interstitialAd.destroy();
		}
		super.onDestroy();
	}
}
