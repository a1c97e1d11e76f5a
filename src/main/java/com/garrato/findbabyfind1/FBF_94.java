/*
 * Runs one timed find-the-object level with a 60-second countdown and three stacked touch layers,
 * rr1, rr2 and rr3. A tap on one layer reveals the next and hides one life icon, and a tap on rr3
 * ends the round. Each ACTION_DOWN drops a marker image at the tap point. The success handlers and
 * give_up each cancel the main timer and reveal RL_3 and the green markers; give_up does so only
 * after a second 60-second wait. The next button opens level 95 and saves its unlock state through
 * the static lock_95 view and sounds held by MainActivity.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FBF_94 extends Activity {
	Button level_ok1, level_ok2;
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	ImageButton life_1, life_2, life_3;
	ImageView green_1, green_2;
	Button level_image;
	LinearLayout LL_1;
	/**
	 * Main level clock, created in onCreate and cancelled by the third miss, both success
	 * handlers, give_up, back and onDestroy, so its onFinish cannot fire after the round has ended
	 * another way.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Stays null until give_up runs, which is why onDestroy checks it before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	private TextView time, give_up_count, give_up_wait;
	Button give_up, try_button, home_button, next;
	FrameLayout give_up_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_94);
		// Decoded only for its width and height, which centre each marker; the markers load the
		// same drawable separately.
		final Bitmap tree = BitmapFactory.decodeResource(getResources(),
				R.drawable.cancel_oo_oh);

		// find IDs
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

		// countdowntimer with 60Seconds
		countdowntimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				// Sets 0 explicitly because the last tick can land on a value that still shows 1.
				time.setText("" + 0);
				// Timeout gives the same result as a third miss: rr1 is hidden, LL_1 is shown and
				// the give-up frame is removed.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// putting a dot on where you touch
		rr1.setOnTouchListener(new OnTouchListener() {
			// The visibility and sound lines run for every event delivered here, not just
			// ACTION_DOWN. Only the down event places a marker.
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == event.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());
					// Offsets the top-left margin by half the bitmap size so the marker is centred
					// on the finger, e.g. a tap at (200, 300) with a 40x40 bitmap gives margins
					// (180, 280).
					parameters.setMargins(x - tree.getWidth() / 2, y
							- tree.getHeight() / 2, 0, 0);
					img.setLayoutParams(parameters);
					img.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				// Returning false leaves the event unconsumed, so the view's own handling and its
				// parents can still see it.
				return false;
			}
		});

		// putting a dot on where you touch
		rr2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Second miss: rr3 becomes the active layer and the second life icon goes.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == event.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());
					parameters.setMargins(x - tree.getWidth() / 2, y
							- tree.getHeight() / 2, 0, 0);
					img.setLayoutParams(parameters);
					img.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				return false;
			}
		});

		// putting a dot on where you touch
		rr3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Third miss ends the round before the marker is placed. The main timer is
				// cancelled here so its onFinish cannot replay the lose sound later.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				if (event.getAction() == event.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());
					parameters.setMargins(x - tree.getWidth() / 2, y
							- tree.getHeight() / 2, 0, 0);
					img.setLayoutParams(parameters);
					img.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				return false;
			}
		});
		next.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Level 95 is opened through an action string rather than a class reference.
				startActivity(new Intent("android.intent.action.FBF1st_95"));
				MainActivity.btn_sound.start();
				MainActivity.lock_95.setVisibility(View.GONE);
				SharedPreferences preferences = getSharedPreferences(
						getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				// lock_95 was set to GONE just above, so this check reads GONE and View.GONE is
				// the value stored under the level-95 key.
				if (MainActivity.lock_95.getVisibility() == View.GONE) {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF95)
							.toString(), View.GONE);
				} else {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF95)
							.toString(), View.VISIBLE);
				}
				// commit writes synchronously, so the saved unlock state is on disk before the
				// handler returns.
				edit.commit();
			}
		});
	}

	public void give_up(View v) {
		// Giving up shows a second countdown and hides the give-up button, so this runs once per
		// round. It also hides rr2 and rr3 so no more misses can be recorded.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// Kept in a field so onDestroy can cancel it if the activity closes during the wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			// When the wait ends, the same answer view as a success is shown: green markers, RL_3
			// visible, RL_2 hidden.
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
	 * Success path: hides the miss layers and RL_2, reveals RL_3 and the green markers, and stops
	 * the clock.
	 */
	public void level_ok1(View v) {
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
	 * Same effect as level_ok1.
	 */
	public void level_ok2(View v) {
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

	public void try_button(View v) {
		// Opens a fresh copy of this level; this instance is finished and does not stay beneath it.
		startActivity(new Intent(getApplicationContext(), FBF_94.class));
		MainActivity.btn_sound.start();
		finish();
	}

	public void home_button(View v) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// The shared background sound is paused on leaving the level this way, as onBackPressed
		// also does.
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Returns to the main screen by action string. Only the main timer is cancelled here;
		// countdowntimer2 is cancelled by onDestroy after finish().
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// countdowntimer is set in onCreate, so it can be cancelled here without a null check.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
