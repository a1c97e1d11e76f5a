/*
 * Runs one timed level: a 60-second countdown starts in onCreate, and each touch on the stacked
 * layers rr1, rr2 and rr3 costs a life, drops a cross marker where the finger landed and reveals
 * the next layer, until the third touch ends the round as a loss. The level_ok1 and level_ok2
 * handlers end it as a win. give_up halts the main timer and starts a second 60-second wait before
 * the green answer markers appear. The win, third-touch, give-up and back paths cancel
 * countdowntimer, onDestroy cancels both timers, and the next button unlocks level 76 and records
 * that in shared preferences.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FBF_75 extends Activity{
	
	Button level_ok1, level_ok2, try_button, home_button, next, level_image;
	private TextView time,give_up_count, give_up_wait;
	ImageButton life_1, life_2, life_3;
	Button give_up;
	LinearLayout LL_1;
	RelativeLayout rr1,rr2,rr3, RL_3, RL_2;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	/**
	 * Main round timer, started in onCreate; if nothing cancels it first, its onFinish shows the
	 * loss screen.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Give-up wait timer; it stays null until give_up runs, hence the null check in onDestroy.
	 */
	private CountDownTimer countdowntimer2 = null;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);          
		setContentView(R.layout.fbf_75);	
		
		final Bitmap pic;
		// Decoded only for its width and height, which center each touch marker on the touch
		// point.
		pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
		time = (TextView)findViewById(R.id.count);
		give_up_count = (TextView)findViewById(R.id.give_up_count);
		give_up_wait = (TextView)findViewById(R.id.give_up_wait);
		give_up = (Button)findViewById(R.id.give_up);
		
		RL_2 = (RelativeLayout)findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout)findViewById(R.id.RL_3);
		LL_1 = (LinearLayout)findViewById(R.id.LL_1);
		
		rr1 = (RelativeLayout)findViewById(R.id.rr1);
		rr2 = (RelativeLayout)findViewById(R.id.rr2);
		rr3 = (RelativeLayout)findViewById(R.id.rr3);
		
		life_1 = (ImageButton)findViewById(R.id.life_1);
		life_2 = (ImageButton)findViewById(R.id.life_2);
		life_3 = (ImageButton)findViewById(R.id.life_3);
		
		level_ok1 = (Button)findViewById(R.id.level_ok1);
		level_ok2 = (Button)findViewById(R.id.level_ok2);
		
		green_1 = (ImageView)findViewById(R.id.green_1);
		green_2 = (ImageView)findViewById(R.id.green_2);
		
		// The answer markers remain hidden until a win or the end of the give-up wait.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		level_image = (Button)findViewById(R.id.level_image);
		give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
		
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		
		// Counts down 60 000 ms in 1 000 ms ticks, showing whole seconds left by integer division,
		// so 30 900 ms remaining shows "30".
		countdowntimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				time.setText(""+millisUntilFinished/1000);
			}

			// Time ran out: it hides the play layer and the give-up frame and shows LL_1, the same
			// end screen that a third wrong touch reaches.
			@Override
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// First wrong touch reveals rr2 and removes the first life; the visibility changes and
		// sounds run for every event delivered here, while only the marker is tied to ACTION_DOWN,
		// and the marker is added to the touched layout itself.
		rr1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);			
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					final int x = (int) event.getX();
					final int y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView iv = new ImageView(getApplicationContext());
					// Margins are shifted by half the bitmap size to center the cross: a touch at
					// (120, 80) with a 40×40 bitmap gives margins (100, 60).
					params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
					iv.setLayoutParams(params);
					iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(iv);			
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		
		// Second wrong touch reveals rr3 and removes the second life, marking the spot as rr1
		// does.
		rr2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					final int x = (int) event.getX();
					final int y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView iv = new ImageView(getApplicationContext());
					params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
					iv.setLayoutParams(params);
					iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(iv);			
				} 
				return false;
			}		
		});
		
		// Third wrong touch is a loss: the play area is hidden, LL_1 is shown and the main timer
		// is cancelled so its onFinish cannot fire later.
		rr3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					final int x = (int) event.getX();
					final int y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView iv = new ImageView(getApplicationContext());
					params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
					iv.setLayoutParams(params);
					iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(iv);			
				}
				return false;
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The next level is reached by an implicit action string, which an activity must
            	// declare in an intent filter.
            	startActivity(new Intent("android.intent.action.FBF1st_76"));
            	MainActivity.btn_sound.start();
            	// Unlocks level 76 on the shared MainActivity screen before persisting it.
            	MainActivity.lock_76.setVisibility(View.GONE);
            	
				SharedPreferences.Editor editor = getSharedPreferences(
						getString(R.string.PREF_1STFBF),
						MODE_PRIVATE).edit();

				// Stores the lock's visibility constant under the level-76 key; because it was
				// just set to GONE, View.GONE is the value written.
				if(MainActivity.lock_76.getVisibility()== View.GONE){
					editor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF76)
							.toString(), View.GONE);
				}else {
					editor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF76)
							.toString(), View.VISIBLE);
				}
				
				// commit() writes synchronously before this click handler returns.
				editor.commit();
            	
            }
        });
		
	}
	
	/**
	 * The give-up button hides itself, so this wait is not started again from it; rr2 and rr3 are
	 * hidden to leave only the base layer.
	 */
	public void give_up(View v){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		// Stops the main timer so the loss screen cannot appear during the wait.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		// Second 60-second wait: its ticks show the seconds left, and when it ends it shows "ok",
		// the green markers and RL_3, and hides RL_2.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				give_up_count.setText(""+millisUntilFinished/1000);
				
			}

			@Override
			public void onFinish() {
				give_up_count.setText("ok");
				green_1.setVisibility(View.VISIBLE);
				green_2.setVisibility(View.VISIBLE);
				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}
		}.start();
	}
	

	/**
	 * Win handler: it hides the play layers, shows RL_3 and both green markers, and cancels the
	 * main timer so the loss screen cannot follow.
	 */
	public void level_ok1(View v){
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}
	
	/**
	 * Runs the same win steps as level_ok1, for the second button.
	 */
	public void level_ok2(View v){
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}
	
	

	/**
	 * Restarts the level by launching a fresh FBF_75 and finishing this one, whose onDestroy then
	 * cancels its timers.
	 */
	public void try_button(View v){
		startActivity(new Intent(getApplicationContext(), FBF_75.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Returns to MainActivity and pauses the background sound.
	 */
	public void home_button(View v){
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back opens the main screen through the MAINACTIVITY action, cancels the round timer and
		// finishes this level.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling here keeps pending ticks from touching views of a destroyed activity.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
