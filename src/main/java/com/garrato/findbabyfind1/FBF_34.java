/*
 * Runs one timed level: onCreate starts a 60-second countdown, and touches on rr1, rr2 and rr3 in
 * turn each drop a cancel_oo_oh mark at the touch point and hide one life icon, with the third
 * touch ending the round by showing LL_1. level_ok1 and level_ok2 end the round the other way,
 * showing RL_3 and the green markers. give_up runs a second 60-second countdown that shows the
 * same markers when it runs out. Both timers are fields so that the handlers, the back key and
 * onDestroy can cancel them. next saves lock_35's visibility under the PREF_1STFBF preferences.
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

public class FBF_34 extends Activity {

	/**
	 * Found once in onCreate and kept as fields so the touch listeners, timer callbacks and click
	 * handlers can all reach the same views.
	 */
	Button give_up, level_image, level_ok1, level_ok2, home_button, try_button,
			next;
	ImageView green_1, green_2;
	RelativeLayout RL_3, RL_2, rr1, rr2, rr3;
	LinearLayout LL_1;
	ImageButton life_1, life_2, life_3;
	private TextView give_up_count, time, give_up_wait;

	/**
	 * Round timer, assigned in onCreate, so it is non-null in every later handler that cancels it.
	 */
	private CountDownTimer countdowntimer = null;
	FrameLayout give_up_frame;
	/**
	 * Give-up timer, null until give_up runs, which is why onDestroy checks it before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_34);

		// Decoded only for its pixel size, which the touch listeners use to center each dropped
		// mark on the touch point.
		Bitmap pic = BitmapFactory.decodeResource(getResources(),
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
		// Hidden at start; level_ok1, level_ok2 and the end of the give-up timer are the paths
		// that show them again.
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

		// Runs for 60000 ms with a tick every 1000 ms; onTick shows whole seconds left, so 42700
		// ms left shows 42 after integer division.
		countdowntimer = (new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			// Sets the label to 0 because the last tick need not land on zero, then hides rr1 and
			// shows LL_1, the same end state as a third miss.
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}

		}).start();

		// Every event on rr1, not only the press, shows rr2, hides life_1 and starts both sounds;
		// the mark is added only on ACTION_DOWN.
		rr1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();

				MainActivity.oo_oh.start();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams paramsq = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView imageView = new ImageView(getApplicationContext());

					// Shifts the mark by half the bitmap so its center sits on the touch; a touch
					// at x 200 with a 64-pixel-wide bitmap gives a left margin of 168.
					paramsq.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					imageView.setLayoutParams(paramsq);
					imageView.setImageDrawable(getResources().getDrawable(
							(R.drawable.cancel_oo_oh)));

					((ViewGroup) view).addView(imageView);
				}
				// Returning false leaves the event unconsumed, so it still goes to the view's own
				// handling.
				return false;
			}
		});
		// Same steps as the rr1 listener, but reveals rr3 and hides life_2.
		rr2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();

				MainActivity.oo_oh.start();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams paramsq = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView imageView = new ImageView(getApplicationContext());

					paramsq.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					imageView.setLayoutParams(paramsq);
					imageView.setImageDrawable(getResources().getDrawable(
							(R.drawable.cancel_oo_oh)));

					((ViewGroup) view).addView(imageView);
				}
				return false;
			}
		});
		// Ends the round like the timer's onFinish, and also cancels the timer so that onFinish
		// cannot later play its own losing sound.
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
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams paramsq = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView imageView = new ImageView(getApplicationContext());

					paramsq.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					imageView.setLayoutParams(paramsq);
					imageView.setImageDrawable(getResources().getDrawable(
							(R.drawable.cancel_oo_oh)));

					((ViewGroup) view).addView(imageView);
				}
				return false;
			}
		});

		// Opens the next level through its intent action, hides lock_35 in MainActivity, then
		// saves that state.
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent("android.intent.action.FBF1st_35"));
				MainActivity.btn_sound.start();
				MainActivity.lock_35.setVisibility(View.GONE);

				SharedPreferences pref = getSharedPreferences(
						getString(R.string.PREF_1STFBF),
						MainActivity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();

				// Saves lock_35's visibility as an int; the line above set it to GONE, so
				// View.GONE is the value stored.
				if (MainActivity.lock_35.getVisibility() == View.GONE) {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF35)
							.toString(), View.GONE);
				} else {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF35)
							.toString(), View.VISIBLE);
				}
				// commit writes the change before returning, unlike apply.
				editor.commit();

			}
		});

	}

	/**
	 * Cancels the round timer, hides rr2 and rr3 and shows the waiting count, then starts a second
	 * 60-second timer whose onFinish shows RL_3 and the green markers and hides RL_2.
	 */
	public void give_up(View view) {
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		this.countdowntimer2 = (new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				give_up_count.setText("ok");
				green_1.setVisibility(View.VISIBLE);
				green_2.setVisibility(View.VISIBLE);
				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}

		}).start();
	}

	/**
	 * Has a public signature with one View parameter, the form an android:onClick handler takes.
	 * Hides RL_2, rr2 and rr3, shows RL_3, level_image and both markers, and cancels the round
	 * timer so its onFinish cannot run.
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
	 * Does the same as level_ok1.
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
	 * Starts a fresh copy of this level and finishes this one; its onDestroy then cancels the old
	 * timers.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_34.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Pauses MainActivity.back_sound before leaving for MainActivity.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Leaves like home_button, but through the MAINACTIVITY intent action, and cancels the round
	 * timer at once.
	 */
	public void onBackPressed() {
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	/**
	 * Cancels both timers so their callbacks do not update views after the activity is destroyed.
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
