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

/**
 * Level 73 screen. Three lives are shown by life_1 to life_3. A miss on rr1, rr2 or rr3 costs one
 * life, level_ok1 and level_ok2 mark a find, and give_up shows the answer after a wait. A
 * 60-second clock starts in onCreate.
 */
public class FBF_73 extends Activity {
	
	RelativeLayout rr1,rr2,rr3;
	LinearLayout LL_1;
	FrameLayout give_up_frame;
	ImageView green_1, green_2;
	Button level_ok1, level_ok2,give_up,level_image;
	Button try_button, home_button, next;
	RelativeLayout RL_2,RL_3;
	private TextView time;
	private TextView give_up_count, give_up_wait;
	ImageButton life_1, life_2, life_3;
	@SuppressWarnings("unused")
	private CountDownTimer countdowntimer;
	@SuppressWarnings("unused")
	private CountDownTimer countdowntimer2 = null;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_73);
		// Used only for its pixel size, so each miss mark can be centred on the touch point.
		final Bitmap pic = (BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cancel_oo_oh));

		/**
		 * Find ID elements on layout
		 */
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
		// set greens invisible
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image = (Button) findViewById(R.id.level_image);
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
		//set backgrounds of the menu buttons
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);

		
		/**
		 * Timer CountDown
		 * 1000 = 1 sec
		 * 60000 = 1 min
		 * count starts when game starts
		 */
		countdowntimer = new CountDownTimer(60000, 1000) {

			// Integer division truncates, so 12700 ms left shows "12".
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}

			// Time-out loss: hides rr1 and the give-up frame and shows LL_1. Each path that ends
			// the level cancels this timer first, or this would fire later and overwrite that
			// screen.
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				/**
				 * Sound effect when user run out of time (60 seconds)
				 */
				MainActivity.you_lose.start();
			}

		}.start();
		
		/**
		 * level 1st touch below it will disappear
		 * and 2nd touch will be brighten, don't be touch 1st touch again 
		 */
		rr1.setOnTouchListener(new View.OnTouchListener() {

			// First miss: shows rr2 and removes the first life. These lines run for every event
			// delivered here, not only ACTION_DOWN.
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				// Play button sound
				MainActivity.btn_sound.start();
				/**
				 * Play 'Ooops' sound when clicked on right as well as
				 * wrong place
				 */
				MainActivity.oo_oh.start();
				// The miss mark is added only on ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int X = (int) event.getX(); int Y = (int) event.getY();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					// The margins centre the mark under the finger. A tap at (120, 80) with a
					// 64x64 mark gives margins 88 and 48. Near the top or left edge they go
					// negative.
					params.setMargins(X - pic.getWidth() / 2, Y - pic.getHeight() / 2, 0,
							0);
					image.setLayoutParams(params);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(image);
					
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		
		/**
		 * level 2nd touch below it will disappear
		 */
		
		rr2.setOnTouchListener(new View.OnTouchListener() {

			// Second miss: shows rr3 and removes the second life.
			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				// Play button sound
				MainActivity.btn_sound.start();
				/**
				 * Play 'Ooops' sound when clicked on right as well as
				 * wrong place
				 */
				MainActivity.oo_oh.start();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int X = (int) event.getX(); int Y = (int) event.getY();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					params.setMargins(X - pic.getWidth() / 2, Y - pic.getHeight() / 2, 0,
							0);
					image.setLayoutParams(params);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(image);
					
				}
				return false;
			}
		});
		
		/**
		 * level 3rd touch: game is lost
		 */
		rr3.setOnTouchListener(new View.OnTouchListener() {

			// Third miss ends the level as lost. It shows LL_1, removes the last life and stops
			// the clock, so the time-out loss cannot play too.
			public boolean onTouch(View v, MotionEvent event) {
								
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				// Play button sound
				MainActivity.btn_sound.start();
				/**
				 * 'you_lose' sound effect when made 3 mistakes
				 */
				MainActivity.you_lose2.start();
				//stop clock countdown
				countdowntimer.cancel();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int X = (int) event.getX(); int Y = (int) event.getY();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					params.setMargins(X - pic.getWidth() / 2, Y - pic.getHeight() / 2, 0,
							0);
					image.setLayoutParams(params);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(image);
					
				}
				return false;
			}
		});
		
		
		/**
		 * next button then you can go next activity (stage 74)
		 */
		next.setOnClickListener(new View.OnClickListener() {
			
			// Opens level 74 by intent action, clears the level-74 lock on the main screen and
			// stores its unlock state.
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.FBF1st_74"));
				MainActivity.btn_sound.start();
				MainActivity.lock_74.setVisibility(View.GONE);
				/**
				 * Saves the unlock state of the next level in Shared Preferences
				 */
				SharedPreferences pref = getSharedPreferences(
						getString(R.string.PREF_1STFBF),
						MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// lock_74 was hidden just above, so this is true and 8 is stored under the
				// level-74 key.
				if (MainActivity.lock_74.getVisibility() == View.GONE) {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF74)
							.toString(), View.GONE);
					} else {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF74)
							.toString(), View.VISIBLE);
					}
				// commit() writes synchronously, so the value is saved before this handler
				// returns.
				editor.commit();				
			}
		});

}
	
	/**
	 * Giving up stops the level clock, hides rr2 and rr3, and starts a second 60-second countdown
	 * shown in give_up_count.
	 */
	public void give_up(View view){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(view.GONE);
		rr3.setVisibility(view.GONE);
		countdowntimer.cancel();
		/**
		 * sound effect when user give up
		 */
		MainActivity.you_give_up.start();
		/**
		 * 60 seconds to give up wait effect
		 */
		countdowntimer2 = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}

			// After the wait, shows the greens and RL_3 in place of RL_2, matching the views a
			// find shows.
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
	 * 1st float image found
	 * ****************************************************
	 */
	public void level_ok1(View view) {
		// Win state. Stopping the clock keeps the time-out loss from replacing this screen.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(view.GONE);
		rr3.setVisibility(view.GONE);
		level_image.setVisibility(view.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		/**
		 * sound effect when user click right, and right position 
		 */
		MainActivity.btn_sound.start();
		/**
		 * welldone sound (right position) when click at the right position
		 */
		MainActivity.welldone.start();
	}
	/**
	 * 2nd float image found
	 * ****************************************************
	 */
	public void level_ok2(View view) {
		// Same win state as level_ok1.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(view.GONE);
		rr3.setVisibility(view.GONE);
		level_image.setVisibility(view.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		/**
		 * welldone sound (right position) when click at the right position
		 */
		MainActivity.welldone.start();
	}
	/**
	 * Going back to same activity
	 * ****************************************************
	 */
	public void try_button(View view) {
		// Starts a fresh FBF_73 with a new clock and all three lives.
		startActivity(new Intent(getApplicationContext(), FBF_73.class));
		/**
		 * Play button sound
		 */
		MainActivity.btn_sound.start();
		finish();
	}
	/**
	 * Going back to MainActivity.class (home menu)
	 * ****************************************************
	 */
	public void home_button(View view) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		/**
		 * Pause background sound when pressed home button
		 */
		MainActivity.back_sound.pause();
		/**
		 * Play button sound
		 */
		MainActivity.btn_sound.start();
		// A CountDownTimer is not tied to the activity lifecycle, so it is stopped before
		// finishing.
		countdowntimer.cancel();
		finish();
	}

	// Back Button DO OVERRIDE
	@Override
	public void onBackPressed() {
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		/**
		 * Pause background sound when pressed back button
		 */
		MainActivity.back_sound.pause();
		/**
		 * Play button sound
		 */
		MainActivity.btn_sound.start();
		// Same steps as home_button, but MainActivity is opened through its intent action.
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
