/*
 * Runs the next timed level of the same touch game with the same flow. A 60-second countdown runs
 * while three stacked layers, rr1, rr2 and rr3, each take a life and mark the touch with a cross,
 * and a touch on the third layer loses the round. Success handlers and a give-up wait both lead to
 * the same solved state, showing RL_3 and the green markers. next unlocks level 32 through
 * MainActivity's static lock_32 view and the PREF_1STFBF preferences, and onDestroy cancels
 * whichever timers were created.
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

public class FBF_31 extends Activity {

	/**
	 * Round timer. Every finishing path (level_ok1, level_ok2, give_up, the third touch, back and
	 * destroy) cancels it so that its timeout cannot fire afterwards.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Created only in give_up; until then it is null, which onDestroy guards against.
	 */
	private CountDownTimer countdowntimer2 = null;

	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;

	Button give_up;
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;

	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;

	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;

	Button level_ok1;
	Button level_ok2;

	ImageView green_1;
	ImageView green_2;
	Button level_image;

	FrameLayout give_up_frame;

	Button try_button;
	Button home_button;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_31);

		// Only the bitmap's dimensions are used, to offset each cross so that it is centered on
		// the finger.
		final Bitmap pic = BitmapFactory.decodeResource(getResources(),
				R.drawable.cancel_oo_oh);
		time = (TextView) findViewById(R.id.count);
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);

		give_up = (Button) findViewById(R.id.give_up);
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
		LL_1 = (LinearLayout) findViewById(R.id.LL_1);

		rr1 = (RelativeLayout) findViewById(R.id.rr1);
		rr2 = (RelativeLayout) findViewById(R.id.rr2);
		rr3 = (RelativeLayout) findViewById(R.id.rr3);

		life_1 = (ImageButton) findViewById(R.id.life_1);
		life_2 = (ImageButton) findViewById(R.id.life_2);
		life_3 = (ImageButton) findViewById(R.id.life_3);

		level_ok1 = (Button) findViewById(R.id.level_ok1);
		level_ok2 = (Button) findViewById(R.id.level_ok2);

		green_1 = (ImageView) findViewById(R.id.green_1);
		green_2 = (ImageView) findViewById(R.id.green_2);
		// Hidden at start; shown only when the level is solved or the give-up wait ends.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);

		level_image = (Button) findViewById(R.id.level_image);

		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);

		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);

		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);

		// Counts from 60000 ms in 1000 ms steps and shows truncated seconds, so 30999 ms remaining
		// displays "30".
		countdowntimer = new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Timeout removes rr1 and the give-up frame and shows LL_1, so no more touches or
				// give-up can happen after the loss.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// Sounds, the reveal of rr2 and the hiding of life_1 happen for every event delivered
		// here; only ACTION_DOWN adds a cross, and returning false does not consume the event.
		rr1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView testimage = new ImageView(getApplicationContext());

					// Half the bitmap size is subtracted from the touch coordinates, so a touch at
					// (100, 50) with a 40x40 bitmap gives margins of 80 and 30.
					ll.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);
					testimage.setLayoutParams(ll);

					testimage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(testimage);
				}
				return false;
			}
		});

		// A second touch reveals rr3 and removes life_2.
		rr2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView testimage = new ImageView(getApplicationContext());

					ll.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);
					testimage.setLayoutParams(ll);

					testimage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(testimage);
				}
				return false;
			}
		});

		// A third touch hides the last life and shows the loss state, and cancels the countdown so
		// a later timeout cannot repeat it.
		rr3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView testimage = new ImageView(getApplicationContext());

					ll.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);
					testimage.setLayoutParams(ll);

					testimage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(testimage);
				}
				return false;
			}
		});

		
		  // Opens level 32 by its action string, hides MainActivity.lock_32 and saves that view's
		  // visibility constant under LEVEL_SAVE_1STFBF32, committing synchronously so the unlock
		  // persists.
		  next.setOnClickListener(new View.OnClickListener() {
		  
		  @Override public void onClick(View v) {
		  startActivity(new Intent("android.intent.action.FBF1st_32"));
		  MainActivity.btn_sound.start();
		  MainActivity.lock_32.setVisibility(View.GONE);
		  
		  SharedPreferences settings1 = getSharedPreferences(
		  getString(R.string.PREF_1STFBF),MODE_PRIVATE);
		  // Either branch stores a View visibility constant, which can be applied directly to the
		  // lock view when read back.
		  SharedPreferences.Editor editor1 = settings1.edit(); if
		  (MainActivity.lock_32.getVisibility() == View.GONE) {
		  editor1.putInt(
		  getString(R.string.LEVEL_SAVE_1STFBF32).toString(), View.GONE); } else {
		  editor1.putInt(
		  getString(R.string.LEVEL_SAVE_1STFBF32).toString(), View.VISIBLE); }
		  editor1.commit(); } });
		 
	}

	/**
	 * Give-up entry point with an onClick-style View parameter: it shows the wait labels and level
	 * image, hides the give_up button to prevent a restart, and hides rr2 and rr3.
	 */
	public void give_up(View view) {
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);

		level_image.setVisibility(View.VISIBLE);

		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);

		// Stopping the round timer first keeps a timeout from showing the loss state while the
		// wait runs.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// A 60-second wait counted in give_up_count; at the end it reaches the solved state of
		// level_ok1 without the welldone sound.
		countdowntimer2 = new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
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
	 * Marks the level solved: hides RL_2, rr2 and rr3, shows RL_3 and the green markers, stops the
	 * countdown and plays welldone.
	 */
	public void level_ok1(View view) {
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
	 * Same work as level_ok1.
	 */
	public void level_ok2(View view) {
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
	 * Starts a fresh FBF_31 and finishes this one, whose onDestroy cancels the timers.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_31.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Goes home, pausing the shared back_sound; finish triggers onDestroy, which stops the timers.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Back goes to MainActivity by action string, pausing music and cancelling the countdown
	 * before finishing.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	/**
	 * The null check is needed because countdowntimer2 is set only once give_up has run.
	 */
	@Override
	protected void onDestroy() {
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
