/*
 * Plays one timed level in the same shape as the other level screens. A 60-second countdown starts
 * in onCreate, and touches on the layers rr1, rr2 and rr3 each cost a life and leave a cross at
 * the touch point. The third touch, or the countdown running out, shows the lose panel LL_1.
 * level_ok1 and level_ok2 mark the level won, while give_up starts a second 60-second wait that
 * ends by showing the answer markers. The next button opens level 49 and saves its lock visibility
 * to shared preferences; try restarts this screen, and home and back go to the main screen.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Context;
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

public class FBF_48 extends Activity {
	/**
	 * Countdown for the level, cancelled on a loss, a win, give_up, back and onDestroy so its
	 * finish callback cannot override another ending.
	 */
	private CountDownTimer countdowntimer;

	/**
	 * Created only in give_up, so it may still be null when onDestroy runs.
	 */
	private CountDownTimer countdowntimer2 = null;

	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;

	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	FrameLayout give_up_frame;

	ImageButton life_1, life_2, life_3;

	LinearLayout LL_1;

	Button level_ok1, level_ok2, give_up, level_image, try_button, home_button,
			next;

	ImageView green_1, green_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_48);
		final Bitmap pic;
		// Used only for its width and height, to centre the stamped crosses on touch points.
		pic = BitmapFactory.decodeResource(this.getResources(),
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
		// Hidden until a win or the end of the give-up wait reveals them.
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

		// Ticks every second for 60 seconds and shows the remaining whole seconds in time.
		countdowntimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {

				// 42300 ms remaining becomes 42 after integer division.
				time.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				// Written explicitly because the last tick may still show 1; then the playing
				// layer is hidden and the lose panel shown.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();

			}
		}.start();
		// First strike: hides life_1 and makes rr2 visible; these steps run for every event this
		// listener receives, not just the down event.
		rr1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();

				// A cross is added only on the down event, so one press leaves one image in the
				// touched layer.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView imageView = new ImageView(getApplicationContext());

					// Left and top margins are the touch point minus half the bitmap size; a 48x48
					// image touched at (100, 150) gets 76 and 126.
					relativeParams.setMargins(x - (pic.getWidth() / 2), y
							- (pic.getHeight() / 2), 0, 0);
					imageView.setLayoutParams(relativeParams);
					imageView.setImageDrawable(FBF_48.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				// The event is not consumed here, so the layer's own touch handling still runs.
				return false;
			}
		});
		// Second strike: hides life_2 and makes rr3, the last layer, visible.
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

					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView imageView = new ImageView(getApplicationContext());

					relativeParams.setMargins(x - (pic.getWidth() / 2), y
							- (pic.getHeight() / 2), 0, 0);
					imageView.setLayoutParams(relativeParams);
					imageView.setImageDrawable(FBF_48.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				return false;
			}
		});
		// Third strike loses the level with its own sound, and cancels the countdown so the
		// timer's finish cannot also run.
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

					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView imageView = new ImageView(getApplicationContext());

					relativeParams.setMargins(x - (pic.getWidth() / 2), y
							- (pic.getHeight() / 2), 0, 0);
					imageView.setLayoutParams(relativeParams);
					imageView.setImageDrawable(FBF_48.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				return false;
			}
		});
		// Opens level 49 through an action string and saves that level's lock state.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent("android.intent.action.FBF1st_49"));
				MainActivity.btn_sound.start();
				// lock_49 is a static view in MainActivity, and its visibility decides the value
				// saved below.
				MainActivity.lock_49.setVisibility(View.GONE);

				SharedPreferences appPrefs = getSharedPreferences(
						getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
				SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
				// It was just set to GONE, so View.GONE is what gets saved under the level-49 key.
				if (MainActivity.lock_49.getVisibility() == View.GONE) {
					appPrefsEditor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF49).toString(),
							View.GONE);
				} else {
					appPrefsEditor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF49).toString(),
							View.VISIBLE);
				}
				appPrefsEditor.commit();
			}
		});
	}

	/**
	 * Gives up: stops the level countdown, hides the give-up button and the later strike layers,
	 * and begins a separate 60-second wait.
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

		countdowntimer2 = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {

				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			// At the end of the wait the counter reads ok and the markers and RL_3 show as in a
			// win, with no well-done sound.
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
	 * Win handler, identical in its steps to level_ok2.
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
	 * Starts a new instance of this level and finishes this one, so play restarts with a full
	 * countdown.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_48.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Goes back to MainActivity, pausing its background sound first.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Uses an action string to reach the main screen instead of the previous activity; only
		// the level countdown is cancelled here, and onDestroy handles the give-up timer.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops both timers so their callbacks cannot run against this activity's views after it
		// is destroyed.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
