/*
 * Runs one timed level: onCreate binds the views, starts a 60-second countdown and gives each of
 * the three layouts rr1, rr2 and rr3 a touch listener that counts a miss. Each miss drops a cross
 * image where the screen was touched and hides a life icon. The third miss, like the timer running
 * out, hides rr1, shows LL_1 and hides give_up_frame. level_ok1 and level_ok2 show the success
 * views at once, while give_up shows them after a second 60-second wait. next unlocks and saves
 * level 57 before opening it, and the navigation handlers and onDestroy cancel the shared timers.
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

public class FBF_56 extends Activity {

	Button try_button, home_button, next, give_up, level_ok1, level_ok2,
			level_image;
	ImageButton life_1, life_2, life_3;
	ImageView green_1, green_2;
	private TextView time, give_up_count, give_up_wait;
	/**
	 * The = null initializer applies only to countdowntimer2, which stays null until give_up runs;
	 * onDestroy relies on that.
	 */
	private CountDownTimer countdowntimer, countdowntimer2 = null;
	FrameLayout give_up_frame;
	RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
	LinearLayout LL_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_56);

		// Decoded only for its width and height, which centre each cross on the touch point; the
		// cross itself is loaded as a drawable in the listeners.
		final Bitmap pic = BitmapFactory
				.decodeResource(getResources(), R.drawable.cancel_oo_oh);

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

		// level countdown
		countdowntimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			// Running out of time ends the level the same way as the third miss, but with its own
			// lose sound.
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// first miss
		rr1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first miss shows rr2 and hides the first life icon. These steps and the
				// sounds come before the ACTION_DOWN check, so they run for any touch event this
				// listener receives.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView image = new ImageView(getApplicationContext());

					// The left and top margins put the cross's centre on the touch point. A tap at
					// x=200 with an 80-pixel-wide bitmap gives a left margin of 200-40=160.
					lp.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);

					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));

					((ViewGroup) v).addView(image);
				}
				// Returning false leaves the event unconsumed, so after a down event this view
				// gets no later events of the same gesture. Each tap therefore normally runs the
				// steps above once.
				return false;
			}
		});

		// second miss
		rr2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The second miss shows rr3 and removes the second life icon, with the same cross
				// placement as the first miss.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView image = new ImageView(getApplicationContext());

					lp.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);

					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));

					((ViewGroup) v).addView(image);
				}
				return false;
			}
		});

		// third miss: level lost
		rr3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The third miss shows LL_1 and hides rr1 and give_up_frame. It also cancels the
				// countdown, so onFinish cannot later replay the timeout sound over this result.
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

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					ImageView image = new ImageView(getApplicationContext());

					lp.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()
							/ 2, 0, 0);

					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));

					((ViewGroup) v).addView(image);
				}
				return false;
			}
		});

		// next
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the next level through an implicit action string, which only resolves if
				// an activity declares a matching intent filter.
				Intent myIntent = new Intent("android.intent.action.FBF1st_57");
				startActivity(myIntent);
				MainActivity.btn_sound.start();

				// The lock is a static view on MainActivity. Hiding it changes that screen
				// directly, and the lines below also write the state to preferences.
				MainActivity.lock_57.setVisibility(View.GONE);
				// The stored int is the visibility constant just given to the lock, kept under the
				// level-57 key in the PREF_1STFBF file. commit writes it synchronously before the
				// click returns.
				SharedPreferences.Editor spe = getSharedPreferences(
						getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
				if (MainActivity.lock_57.getVisibility() == View.GONE) {
					spe.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF57).toString(),
							View.GONE);
				} else {
					spe.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF57).toString(),
							View.VISIBLE);
				}
				spe.commit();

			}
		});
	}

	// give up
	public void give_up(View view) {
		// Has the public void name(View) form that layout onClick attributes need. It swaps the
		// give-up button for the waiting counter and hides the miss layers.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		// The level timer is cancelled first so its onFinish cannot show the lose panel during the
		// wait.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();

		// A separate 60-second wait is kept in a field so that onDestroy can cancel it if the
		// screen closes early.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			// When the wait ends, the counter reads ok and the same success views that level_ok1
			// shows appear.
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

	// level go up
	public void level_ok1(View view) {
		// Shows the success state: RL_2 and the miss layers are hidden, and RL_3 and both green
		// markers are shown. The level timer is stopped so a later timeout cannot override the
		// win.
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

	// level go up
	public void level_ok2(View view) {
		// Same steps as level_ok1, so either button gives the same result.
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

	// try
	public void try_button(View view) {
		// Restarts the level by launching a fresh FBF_56 and finishing this one. The old
		// instance's timers are cancelled in its onDestroy.
		Intent iTry_Again = new Intent(getApplicationContext(), FBF_56.class);
		startActivity(iTry_Again);
		MainActivity.btn_sound.start();
		finish();
	}

	// home
	public void home_button(View view) {
		// Goes to the main screen and pauses the background sound there, because back_sound is
		// shared through MainActivity.
		Intent iHome = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(iHome);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	// onBack
	@Override
	public void onBackPressed() {
		// super is not called. Starting the main screen by action string followed by finish takes
		// the place of the default back behaviour.
		Intent myIntent = new Intent("android.intent.action.MAINACTIVITY");
		startActivity(myIntent);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// countdowntimer is always set in onCreate, but countdowntimer2 exists only after give_up,
		// hence the null check. Cancelling stops pending ticks from touching views of a destroyed
		// screen.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
