/*
 * Runs one timed level of a touch game. onCreate binds the layout's views, starts a 60-second
 * countdown and chains three touch layers, rr1, rr2 and rr3. Each touch on a layer hides one life
 * icon, drops a cross image at the touch point and reveals the next layer; the third touch ends
 * the round. level_ok1 and level_ok2 stop the countdown and show the solved state, while give_up
 * swaps the countdown for a second 60-second wait that ends in that same state. Sounds and the
 * lock_31 view are static members of MainActivity, and next saves that lock's state in
 * SharedPreferences before opening level 31.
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

public class FBF_30 extends Activity {

	/**
	 * Main round timer, started in onCreate. level_ok1, level_ok2, give_up, the rr3 touch,
	 * onBackPressed and onDestroy all cancel it, so its onFinish runs only if none of these came
	 * first.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Give-up wait timer, which stays null until give_up creates it; onDestroy checks for that
	 * before cancelling.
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
		setContentView(R.layout.fbf_30);

		// The bitmap is decoded only for its width and height, which are used to center each cross
		// on the touch point; the cross itself is loaded separately from the same resource as a
		// drawable.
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
		// The green markers stay hidden until level_ok1, level_ok2 or the end of the give-up wait
		// shows them.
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

		// 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left by integer
		// division, so 59400 ms remaining displays "59".
		countdowntimer = new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// On timeout the label is set to "0", rr1 is hidden so no more touches reach the
				// layers, LL_1 is shown and the give-up frame is removed, so the round can no
				// longer be given up.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();

		// First layer: the reveal, life and sound steps run for every touch event this listener
		// receives, not just ACTION_DOWN, while the cross is added only on ACTION_DOWN; returning
		// false leaves the event unconsumed.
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

					// The margins place the cross's top-left corner half a bitmap back from the
					// finger, so a 64x64 bitmap and a touch at (200, 300) give margins of 168 and
					// 268, centering the cross on the touch.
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

		// Second layer: a touch here reveals rr3 and hides life_2, placing the cross the same way
		// as rr1.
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

		// Third layer: ends the round like a timeout, and also cancels the countdown so its
		// onFinish cannot play the lose sound a second time later.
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

		// Opens level 31 by action string, hides MainActivity.lock_31 and writes that view's
		// visibility constant under LEVEL_SAVE_1STFBF31 in the PREF_1STFBF file, so the unlock is
		// kept across launches; commit writes synchronously.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.FBF1st_31"));
				MainActivity.btn_sound.start();
				MainActivity.lock_31.setVisibility(View.GONE);

				SharedPreferences settings1 = getSharedPreferences(
						getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor1 = settings1.edit();
				// The stored int is the View visibility constant itself, so whatever reads the key
				// can pass it straight to setVisibility.
				if (MainActivity.lock_31.getVisibility() == View.GONE) {
					editor1.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF31).toString(),
							View.GONE);
				} else {
					editor1.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF31).toString(),
							View.VISIBLE);
				}
				editor1.commit();
			}
		});
	}

	/**
	 * Takes a View so a layout's onClick attribute can call it. It shows the wait labels, hides
	 * the give_up button so the wait cannot be started again, and hides rr2 and rr3.
	 */
	public void give_up(View view) {
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);

		level_image.setVisibility(View.VISIBLE);

		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);

		// The countdown is cancelled before the wait starts, so its onFinish cannot show the loss
		// state during the wait.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// The second timer counts down in give_up_count; when it ends it shows "ok", the green
		// markers and RL_3, and hides RL_2, the same end state that level_ok1 produces.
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
	 * Solved state: hides RL_2 and the extra touch layers, shows RL_3, the level image and the
	 * green markers, then stops the countdown and plays welldone.
	 */
	public void level_ok1(View view) {
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);

		level_image.setVisibility(View.VISIBLE);

		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);

		// Cancelling here keeps the timeout from replacing the solved state.
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}

	/**
	 * Does the same steps as level_ok1.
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
	 * Replays this level as a new activity instance; finish then destroys this one, and onDestroy
	 * stops its timers.
	 */
	public void try_button(View view) {
		startActivity(new Intent(getApplicationContext(), FBF_30.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Returns to MainActivity and pauses the shared back_sound; the timers are stopped by
	 * onDestroy after finish.
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Back opens MainActivity by action string instead of just popping this screen, and cancels
	 * the countdown before finish.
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
	 * countdowntimer is always set in onCreate, but countdowntimer2 exists only after give_up,
	 * hence the null check.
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
