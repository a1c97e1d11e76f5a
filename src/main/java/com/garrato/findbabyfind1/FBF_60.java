/*
 * Plays one timed round: a 60-second clock counts down while wrong touches use up three lives, and
 * either level_ok button wins. Layers rr1, rr2 and rr3 each handle one miss. A miss hides a life
 * icon, leaves a cross where the finger landed and reveals the next layer, and the third miss
 * shows LL_1. Every ending (win, loss, timeout, give-up) only changes visibility and cancels the
 * clock. Sound objects and the level lock live as statics on MainActivity, and the next button
 * stores level 61 as unlocked in shared preferences.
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

public class FBF_60 extends Activity {

	/**
	 * One layer per miss; rr2 and rr3 become visible in turn as misses are handled.
	 */
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;

	/**
	 * Life icons, removed one per miss from first to third.
	 */
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;

	Button level_ok1;
	Button level_ok2;

	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;

	Button level_image;

	private TextView time;

	ImageView green_1;
	ImageView green_2;

	/**
	 * Main clock; cancelled by a third miss, giving up, either win button, back and onDestroy, so
	 * its loss panel cannot stack onto another ending.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Stays null until give_up creates the wait clock; onDestroy relies on that null check.
	 */
	private CountDownTimer countdowntimer2 = null;

	private TextView give_up_count;
	private TextView give_up_wait;
	Button give_up;

	FrameLayout give_up_frame;


	Button try_button;
	Button home_button;
	Button next;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_60);

		// Used only for its width and height when centering a cross; the cross views load the
		// drawable on their own. final so the listeners below can capture it.
		final Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancel_oo_oh);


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

		// Counts 60 seconds in one-second ticks; the division drops the remainder, so 15,400 ms
		// left displays "15".
		countdowntimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				time.setText("" + millisUntilFinished / 1000);
			}
			public void onFinish() {

				// No tick arrives at zero, so the 0 is set here before the loss panel takes rr1's
				// place and the give-up frame is hidden.
				time.setText("" + 0 );
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);


				give_up_frame.setVisibility(View.GONE);

				MainActivity.you_lose.start();

			}
		};
		countdowntimer.start();

		// Each wrong touch costs a life and leaves a cross mark; the third one ends the round.
		rr1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// These steps run for each event delivered here, not only ACTION_DOWN; the cross
				// is placed only on the down event.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();


				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());

					// Half the bitmap size is subtracted so the cross's center lands on the
					// finger: a touch at (120, 80) with a 40×40 image gives margins left 100 and
					// top 60.
					rlp.setMargins(x - (pic.getWidth()/2), y - (pic.getHeight()/2), 0, 0);
					img.setLayoutParams(rlp);
					img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				// false leaves the event unconsumed instead of claiming the gesture for this
				// listener.
				return false;
			}
		});

		rr2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Second miss reveals rr3 for the final life and hides life_2; the cross is added
				// to rr2, the view that received the touch.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();


				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());

					rlp.setMargins(x - (pic.getWidth()/2), y - (pic.getHeight()/2), 0, 0);
					img.setLayoutParams(rlp);
					img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				return false;
			}
		});

		rr3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Third miss: the timeout's loss panel is shown with you_lose2 instead, and the
				// clock is cancelled so onFinish cannot repeat the loss.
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

					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView img = new ImageView(getApplicationContext());

					rlp.setMargins(x - (pic.getWidth()/2), y - (pic.getHeight()/2), 0, 0);
					img.setLayoutParams(rlp);
					img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(img);
				}
				return false;
			}
		});


		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts level 61 by its action string, then stores the unlock.
				startActivity(new Intent("android.intent.action.FBF1st_61"));
				MainActivity.btn_sound.start();
				// lock_61 was just set to GONE, so the check below reads GONE and that value is
				// committed.
				MainActivity.lock_61.setVisibility(View.GONE);
				SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
				if (MainActivity.lock_61.getVisibility() == View.GONE)
				{
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF61).toString(), View.GONE);
				}
				else
				{
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF61).toString(), View.VISIBLE);
				} 
				// commit writes synchronously, so the unlock is saved before the click handler
				// returns.
				editor.commit();
			}
		});
	}

	/**
	 * Giving up stops the round clock, hides the give-up button with rr2 and rr3, shows the
	 * give-up count, and starts a 60-second wait before the answer appears.
	 */
	public void give_up(View view) 
	{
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
			public void onFinish() {
				// When the wait ends, the green marks and RL_3 are shown, matching the level_ok1
				// end state but with only the button sound.
				give_up_count.setText("ok");

				green_1.setVisibility(View.VISIBLE );
				green_2.setVisibility(View.VISIBLE );

				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}
		};
		countdowntimer2.start();
	}		   

	/**
	 * Win: hides RL_2 and the second and third miss layers, shows RL_3 and both green marks, and
	 * cancels the clock so a timeout cannot follow.
	 */
	public void level_ok1(View view) 
	{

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
	 * Repeats every step of level_ok1 for the other button.
	 */
	public void level_ok2(View view) 
	{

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



	public void try_button(View view) 
	{
		// Restarts by launching a fresh copy of this activity. This one is finished, so it
		// does not stay below the new one.
		startActivity(new Intent(getApplicationContext(), FBF_60.class));
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Goes back to MainActivity, pausing its background sound, and finishes this round; the clocks
	 * are cancelled in onDestroy.
	 */
	public void home_button(View view) 
	{
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Overrides default back handling: the menu is started by its action string and this activity
	 * finishes itself.
	 */
	@Override
	public void onBackPressed() 
	{
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}





	@Override
	protected void onDestroy() {
		// Stopping both clocks here keeps queued ticks from reaching views of a destroyed
		// activity.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
