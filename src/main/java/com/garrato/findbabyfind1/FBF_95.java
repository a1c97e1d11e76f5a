/*
 * Plays one timed level in which a tap on each of three stacked layers, rr1, rr2 and rr3, counts
 * as a miss that reveals the next layer and costs a life. A third miss or the end of the 60-second
 * countdown shows LL_1 and hides the give-up frame. Every ACTION_DOWN places a marker centred on
 * the tap. Success and give_up both stop the clock and reveal RL_3 and the green markers; give_up
 * waits another 60 seconds first. The next button starts level 96 and records its unlock through
 * MainActivity's static lock_96 view and shared preferences.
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

public class FBF_95 extends Activity {
	Button level_ok1, level_ok2;
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	ImageButton life_1, life_2, life_3;
	ImageView green_1, green_2;
	Button level_image;
	LinearLayout LL_1;
	/**
	 * Main level timer. Each way of ending the round, and onDestroy, cancels it so a late onFinish
	 * cannot overwrite the result.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Null until give_up creates it; onDestroy checks this before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	private TextView time, give_up_count, give_up_wait;
	Button give_up, try_button, home_button, next;
	FrameLayout give_up_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_95);
		// Used only for its dimensions when centring markers.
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
				// Truncating division gives whole seconds, e.g. 12750 ms displays as 12.
				time.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				// Writes 0 itself since the final tick may leave 1 on screen.
				time.setText("" + 0);
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// putting a dot on where you touch
		rr1.setOnTouchListener(new OnTouchListener() {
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
					// Centres the marker on the tap: a 40x40 bitmap tapped at (100, 50) gives
					// margins (80, 30).
					parameters.setMargins(x - tree.getWidth() / 2, y
							- tree.getHeight() / 2, 0, 0);
					img.setLayoutParams(parameters);
					img.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				// false leaves the event unconsumed for the view and its parents.
				return false;
			}
		});

		// putting a dot on where you touch
		rr2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Second miss makes rr3 visible and removes life_2.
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
				// Third miss closes the round and stops the clock before any marker is drawn, so
				// the timeout path cannot also run.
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
				// Starts level 96 by action string.
				startActivity(new Intent("android.intent.action.FBF1st_96"));
				MainActivity.btn_sound.start();
				MainActivity.lock_96.setVisibility(View.GONE);
				SharedPreferences preferences = getSharedPreferences(
						getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				// lock_96 was just set to GONE, so this reads GONE and stores View.GONE for the
				// level-96 key.
				if (MainActivity.lock_96.getVisibility() == View.GONE) {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF96)
							.toString(), View.GONE);
				} else {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF96)
							.toString(), View.VISIBLE);
				}
				// commit blocks until the preferences are written.
				edit.commit();
			}
		});
	}

	public void give_up(View v) {
		// Runs once per round because the give-up button is hidden. Hiding rr2 and rr3 stops
		// further misses while the wait counts down.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// Stored in a field so onDestroy can stop it.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			// When the wait ends, the answer view is shown the same way as a success, with RL_2
			// swapped for RL_3.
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
	 * Success ends the round: the clock stops, and the answer markers and RL_3 are shown.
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
	 * Identical to level_ok1.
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
		// Restarts this level as a new instance; the current one is finished and does not remain
		// below it.
		startActivity(new Intent(getApplicationContext(), FBF_95.class));
		MainActivity.btn_sound.start();
		finish();
	}

	public void home_button(View v) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// Pauses the shared background sound before finishing this level.
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Goes back to the main screen by action string and stops the main timer. Any give-up
		// timer is cancelled later in onDestroy.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Always non-null here because onCreate assigns it.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
