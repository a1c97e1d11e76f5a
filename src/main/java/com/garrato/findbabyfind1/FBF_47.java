/*
 * Runs one timed level of a find game. onCreate starts a 60-second countdown and wires three touch
 * layers rr1, rr2 and rr3. Each touch hides a life icon, stamps a cross image where the finger
 * landed and reveals the next layer, until a touch on rr3 or the timer running out shows the LL_1
 * panel. level_ok1 and level_ok2 end the level as won: they cancel the countdown and show RL_3 and
 * the green markers. give_up swaps the countdown for a second 60-second wait that reveals the same
 * markers when it ends. The next button opens level 48 and stores its unlock state in shared
 * preferences, while try, home and back restart or leave the level.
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

public class FBF_47 extends Activity {
	/**
	 * Level countdown started in onCreate. It is cancelled on an rr3 loss, a win, give_up, back
	 * and onDestroy, so its onFinish cannot later show the lose panel over another outcome.
	 */
	private CountDownTimer countdowntimer;

	/**
	 * Stays null until give_up creates it, which is why onDestroy checks it before cancelling.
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
		setContentView(R.layout.fbf_47);
		// Decoded only to read the cross image's pixel size, which the touch handlers use to
		// centre each stamped cross; the stamped views load the same drawable separately.
		final Bitmap pic;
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
		// The markers start hidden and are shown only by a win or by the end of the give-up wait.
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

		// 60000 ms in total with a tick every 1000 ms; the text shows whole seconds left.
		countdowntimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {

				// Integer division truncates, so 59800 ms left shows 59.
				time.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				// The last tick can leave 1 on screen, so the finish writes 0 before hiding rr1
				// and showing the lose panel.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();

			}
		}.start();
		// First strike. The visibility changes and sounds run for each touch event delivered, not
		// only the down event, and they reveal rr2.
		rr1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();

				// Only the down event stamps a cross, so one press adds one image to the touched
				// layer.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView imageView = new ImageView(getApplicationContext());

					// Offsetting by half the bitmap size centres the cross on the finger: a 64x64
					// image touched at (200, 300) gets left and top margins of 168 and 268.
					relativeParams.setMargins(x - (pic.getWidth() / 2), y
							- (pic.getHeight() / 2), 0, 0);
					imageView.setLayoutParams(relativeParams);
					imageView.setImageDrawable(FBF_47.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				// Returning false leaves the event unconsumed for the view's own handling.
				return false;
			}
		});
		// Second strike: hides life_2 and reveals rr3, the final layer.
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
					imageView.setImageDrawable(FBF_47.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				return false;
			}
		});
		// Third strike ends the level as lost, like the timer's onFinish but with its own sound.
		// The countdown is cancelled so onFinish does not run later.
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
					imageView.setImageDrawable(FBF_47.this.getResources()
							.getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
				}
				return false;
			}
		});
		// Moves on to level 48 through an intent action string and records that level's lock
		// state.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent("android.intent.action.FBF1st_48"));
				MainActivity.btn_sound.start();
				// lock_48 is a static view held by MainActivity; hiding it here also decides the
				// value stored below.
				MainActivity.lock_48.setVisibility(View.GONE);

				SharedPreferences appPrefs = getSharedPreferences(
						getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
				SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
				// Visibility was set to GONE just above, so this branch is taken and View.GONE is
				// saved under the level-48 key.
				if (MainActivity.lock_48.getVisibility() == View.GONE) {
					appPrefsEditor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF48).toString(),
							View.GONE);
				} else {
					appPrefsEditor.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF48).toString(),
							View.VISIBLE);
				}
				appPrefsEditor.commit();
			}
		});
	}

	/**
	 * Hides the further strike layers, stops the level countdown and starts a separate 60-second
	 * wait counted down in give_up_count.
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

			// When the wait ends, the markers and RL_3 appear as in a win, but without the
			// well-done sound.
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
	 * Win handler; level_ok2 performs the identical steps.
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
	 * Restarts the level by launching a fresh instance and finishing this one, so the new onCreate
	 * starts its own countdown.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_47.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Returns to MainActivity and pauses its shared background sound before finishing.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes to the main screen by action string instead of the previous activity,
		// cancelling the level countdown first; the give-up timer is left for onDestroy.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels both timers so no tick or finish callback touches views of a destroyed activity.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
