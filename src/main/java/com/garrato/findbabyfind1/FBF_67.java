/*
 * Runs one timed level in which a 60-second clock starts in onCreate and touches on the layers
 * rr1, rr2 and rr3 count as misses. Each miss hides a life icon and marks the touch point, and the
 * third miss ends the round as a loss, as does the clock reaching zero. level_ok1 and level_ok2
 * end the round as a win. give_up swaps the main clock for a second 60-second wait that then shows
 * green_1, green_2 and RL_3. The next button opens the FBF1st_68 action and saves lock_68 as
 * cleared, and both timers sit in fields so onDestroy can cancel them.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class FBF_67 extends Activity {
	private TextView time;
	/**
	 * Main round clock, created and started in onCreate, so it is non-null for the rest of the
	 * activity's life.
	 */
	private CountDownTimer countdowntimer;
	private TextView give_up_count;
	private TextView give_up_wait;
	/**
	 * Stays null until give_up runs, which is why onDestroy checks it before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	Button give_up;
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	Button level_ok1;
	Button level_ok2;
	/**
	 * green_1 and green_2 are hidden at start and shown only on a win or when the give-up wait
	 * ends.
	 */
	ImageView green_1;
	ImageView green_2;
	Button level_image;
	/**
	 * Miss chain: touching rr1 shows rr2, touching rr2 shows rr3, and touching rr3 ends the round.
	 */
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	FrameLayout give_up_frame;
	Button try_button;
	Button home_button;
	Button next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fbf_67);
	    // Decoded only for its pixel size, which centres each marker; the marker itself is loaded
	    // from the same drawable id.
	    final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
	    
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

		// Ticks every second for 60 seconds; give_up, the third miss and both level_ok handlers
		// cancel it.
		countdowntimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time, so 59400 ms shows "59".
				time.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// CountDownTimer does not tick at zero, so the label is set to 0 here; otherwise
				// it would stay at the last tick, such as 1.
				time.setText("" + 0);
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// Everything before the ACTION_DOWN check runs for each event this listener receives, not
		// only the press.
		rr1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				// Only the press adds a marker, so one touch gesture adds at most one marker.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					LayoutParams lparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ImageView calImage = new ImageView(
							getApplicationContext());
					// Offsets the top-left margin by half the bitmap size so the marker is centred
					// on the touch; for a 40x40 bitmap touched at (100, 200) the margins are (80,
					// 180).
					lparams.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					calImage.setLayoutParams(lparams);
					calImage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(calImage);
				}

				// Returning false leaves the event unconsumed, so Android's normal dispatch
				// continues after this listener.
				return false;
			}
		})

		;

		// Second miss: it reveals rr3 and hides the second life icon, with the same marker logic
		// as rr1.
		rr2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					LayoutParams lparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ImageView calImage = new ImageView(
							getApplicationContext());
					lparams.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					calImage.setLayoutParams(lparams);
					calImage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(calImage);
				}

				return false;
			}
		});

		// Third miss: it hides rr1, shows LL_1 and the give-up frame goes away, matching what
		// onFinish does when time runs out.
		rr3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				// Stops the clock so onFinish cannot run the loss steps a second time.
				countdowntimer.cancel();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					LayoutParams lparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ImageView calImage = new ImageView(
							getApplicationContext());
					lparams.setMargins(x - pic.getWidth() / 2, y
							- pic.getHeight() / 2, 0, 0);
					calImage.setLayoutParams(lparams);
					calImage.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(calImage);
				}

				return false;
			}
		});

		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.FBF1st_68"));
				MainActivity.btn_sound.start();
				// lock_68 is changed before the save below so that the value read back is GONE.
				MainActivity.lock_68.setVisibility(View.GONE);
				SharedPreferences sp = getSharedPreferences(getString(R.string.PREF_1STFBF),
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Because lock_68 was just set to GONE, this check takes the GONE branch, and the
				// int stored is the View visibility constant itself.
				if (MainActivity.lock_68.getVisibility() == View.GONE) {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF68).toString(),
							View.GONE);
				} else {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF68).toString(),
							View.VISIBLE);
				}
				editor.commit();
			}
		});
}

	/**
	 * Hiding rr2 and rr3 and cancelling the main clock keeps misses and the time-out from acting
	 * during the wait.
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

		// The field keeps this timer so onDestroy can cancel it if the activity closes during the
		// wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {
				// When the wait ends, the label shows "ok", the same views as a win are shown and
				// RL_2 is hidden.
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
	 * Win path: it shows RL_3, level_image and the green markers, hides RL_2, rr2 and rr3, and
	 * stops the main clock.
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
	 * Identical to level_ok1, so either handler ends the round the same way.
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
	 * Restarts by launching a fresh FBF_67. This instance is finished here.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_67.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Does not cancel the timers itself; onDestroy cancels them once finish() takes effect.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Opens the main screen through its intent action string rather than its class.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
