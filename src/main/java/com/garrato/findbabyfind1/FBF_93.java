/*
 * Runs one timed level of a tap game with three stacked wrong-tap layers: each tap on rr1, rr2 or
 * rr3 removes a life image, drops a mark where the finger landed and reveals the next layer. The
 * third wrong tap, or the 60-second countdown started in onCreate reaching zero, shows the loss
 * panel LL_1, and level_ok1 or level_ok2 shows the win panel RL_3 with the green images. give_up
 * cancels the main countdown and starts a second 60-second wait that ends on the win panel. next
 * launches the following level and records its unlocked state in shared preferences, and sounds
 * come from static players on MainActivity.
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

public class FBF_93 extends Activity{
	/**
	 * Only rr1 is wired to become visible without help; rr2 and rr3 are revealed by the touch
	 * listener of the previous layer.
	 */
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	LinearLayout LL_1;
	ImageButton life_1, life_2, life_3;
	ImageView green_1, green_2;
	Button level_ok1, level_ok2, level_image, give_up;
	FrameLayout give_up_frame;
	Button try_button, home_button, next;
	private TextView time, give_up_count, give_up_wait;
	/**
	 * The main timer is assigned in onCreate, and every cancel call below assumes it exists; the
	 * give-up timer is null until give_up runs.
	 */
	private CountDownTimer countdowntimer;
	private CountDownTimer countdowntimer2 = null;
	
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_93);
		
		// Only the bitmap's dimensions are used, to centre each mark on the tap; the marks
		// themselves load the same drawable.
		Bitmap pic;
		pic = BitmapFactory.decodeResource(getResources(),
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
		// Hidden at start; level_ok1, level_ok2 or the end of the give-up wait shows them again.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image = (Button) findViewById(R.id.level_image);
		give_up_frame =(FrameLayout) findViewById(R.id.give_up_frame);
		
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);


		// A 60000 ms countdown ticking each 1000 ms; integer division gives whole seconds, so
		// 12800 ms remaining displays 12.
		countdowntimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Timeout gives the same loss view as the third wrong tap, except life_3 is left
				// showing and you_lose plays rather than you_lose2.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();


		
		rr1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				// The visibility changes and sounds happen on every touch event delivered here,
				// while the mark is added only for ACTION_DOWN.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (motion.getAction() == MotionEvent.ACTION_DOWN) {
					int croX = (int) motion.getX();
					int croY = (int) motion.getY();
					RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView pic2 = new ImageView(getApplicationContext());
					// Subtracting half the bitmap size centres the mark on the finger; a 50×50
					// bitmap and a tap at (30, 70) give margins of 5 and 45.
					par.setMargins(croX - (pic.getWidth() / 2), croY
							- (pic.getHeight() / 2), 0, 0);
					// The mark is added to the touched layer itself, so hiding that layer also
					// hides its marks.
					pic2.setLayoutParams(par);
					pic2.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(pic2);
				}
				// The event is left unconsumed by returning false.
				return false;
			}
		});

		rr2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				// Second wrong tap reveals rr3 and removes life_2, placing a mark the same way as
				// rr1.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (motion.getAction() == MotionEvent.ACTION_DOWN) {
					int croX = (int) motion.getX();
					int croY = (int) motion.getY();
					RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView pic2 = new ImageView(getApplicationContext());
					par.setMargins(croX - (pic.getWidth() / 2), croY
							- (pic.getHeight() / 2), 0, 0);
					pic2.setLayoutParams(par);
					pic2.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(pic2);
				}
				return false;
			}
		});
		
		rr3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				// Third wrong tap is a loss; the main timer is cancelled so that its onFinish
				// cannot repeat the loss screen afterwards.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				if (motion.getAction() == MotionEvent.ACTION_DOWN) {
					int croX = (int) motion.getX();
					int croY = (int) motion.getY();
					RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView pic2 = new ImageView(getApplicationContext());
					par.setMargins(croX - (pic.getWidth() / 2), croY
							- (pic.getHeight() / 2), 0, 0);
					pic2.setLayoutParams(par);
					pic2.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(pic2);
				}
				return false;
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The system resolves this action string to the activity declaring it.
				startActivity(new Intent("android.intent.action.FBF1st_94"));
				MainActivity.btn_sound.start();
				// lock_94 belongs to MainActivity as a static view, so MainActivity's screen is
				// updated from here.
				MainActivity.lock_94.setVisibility(View.GONE);
				SharedPreferences prefs_1stfbf_level = getSharedPreferences(
						getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				android.content.SharedPreferences.Editor sharedPreferencesEditor1stfbf = prefs_1stfbf_level
						.edit();

				// lock_94 was hidden on the line above, so this branch is the one taken and
				// View.GONE is saved under LEVEL_SAVE_1STFBF94.
				if (MainActivity.lock_94.getVisibility() == View.GONE) {
					sharedPreferencesEditor1stfbf.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF94).toString(),
							View.GONE);
				} else {
					sharedPreferencesEditor1stfbf.putInt(
							getString(R.string.LEVEL_SAVE_1STFBF94).toString(),
							View.VISIBLE);
				}
				// commit stores the value synchronously.
				sharedPreferencesEditor1stfbf.commit();

			}
		});
	}
	
	/**
	 * Gives up the round: stops the main timer, hides rr2 and rr3 and counts another 60 seconds in
	 * give_up_count, after which RL_3 and the green images appear.
	 */
	public void give_up(View v){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		// With give_up gone, it cannot be pressed again to start an overlapping countdowntimer2.
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		// Stored in a field so onDestroy can stop it if the activity closes mid-wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished2) {
				give_up_count.setText("" + millisUntilFinished2 / 1000);

			}

			@Override
			public void onFinish() {
				// The count is replaced by "ok" when the wait finishes.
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
	 * A win hides the remaining layers, shows RL_3 and the greens, and cancels the main timer so
	 * its timeout cannot fire afterwards.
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
	 * Identical steps to level_ok1, so either button gives the win.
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
	 * Restarts by opening a new FBF_93 and finishing this instance, whose timers are stopped in
	 * onDestroy.
	 */
	public void try_button(View v){
		Intent intent = new Intent(getApplicationContext(), FBF_93.class);
		startActivity(intent);
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Leaves for MainActivity, pausing its background music and cancelling the main timer first.
	 */
	public void home_button(View V) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Does the same as home_button but opens MainActivity through its action string.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// countdowntimer is assigned in onCreate; countdowntimer2 needs the null check because
		// only give_up creates it.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
