/*
 * Runs one 60-second level with the same flow as the level before it, on its own layout, leading
 * on to the following level. onCreate binds the views, starts the countdown and wires rr1, rr2 and
 * rr3 so each touch on them hides the next life icon and drops a cancel mark where the finger
 * landed. The third miss or the timer's end shows the loss layout LL_1, while level_ok1 or
 * level_ok2 shows RL_3 and the green markers. give_up swaps the round timer for a second 60-second
 * wait that ends by revealing the answer. onBackPressed and onDestroy cancel whichever timers
 * exist.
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

public class FBF_97 extends Activity {
	Button give_up, try_button, home_button, level_ok1, level_ok2, level_image, next;
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	ImageView green_1, green_2;
	LinearLayout LL_1;
	FrameLayout give_up_frame;
	ImageButton life_1, life_2, life_3;
	private TextView time, give_up_count, give_up_wait;
	private CountDownTimer countdowntimer;
	/**
	 * Null until give_up creates the wait timer, hence the null check in onDestroy.
	 */
	private CountDownTimer countdowntimer2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_97);
		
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
		// Hidden at start; only a win or the end of the give-up wait shows them.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		level_image = (Button) findViewById(R.id.level_image);
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
		
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		// Try, Home và Next Button
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
	    // Must be decoded before the listeners below capture it; only its size is used, to centre
	    // the cancel marks.
	    final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
		// Đếm thời gian 60 giây
		countdowntimer = new CountDownTimer (60*1000, 1000) {
			public void onTick (long millisUntilFinished) {
				time.setText ("" + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				time.setText ("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();
		
		//lives_bar
		rr1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            int xLocation = (int) event.getX();
		            int yLocation = (int) event.getY();
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		            ImageView imageView=new ImageView(getApplicationContext());
		            // Centres the mark on the touch by subtracting half the bitmap size; a touch
		            // at (100, 50) with a 40×40 bitmap gives margins (80, 30).
		            params.setMargins(xLocation-pic.getWidth()/2,yLocation-pic.getHeight()/2,0,0);
		            imageView.setLayoutParams(params);
		            imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		            ((ViewGroup)v).addView(imageView);
		        }
		        // False means this listener does not consume the event, so the view's default
		        // handling still receives it.
		        return false;
			}
		});
		// A touch on rr2 reveals rr3 and takes the second life.
		rr2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            int xLocation = (int) event.getX();
		            int yLocation = (int) event.getY();
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		            ImageView imageView=new ImageView(getApplicationContext());
		            params.setMargins(xLocation-pic.getWidth()/2,yLocation-pic.getHeight()/2,0,0);
		            imageView.setLayoutParams(params);
		            imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		            ((ViewGroup)v).addView(imageView);
		        }
		        return false;
			}
		});
		// A touch on rr3 is the last life: it shows the loss layout, plays you_lose2 and cancels
		// the countdown so the timeout loss cannot fire afterwards.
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
		            int xLocation = (int) event.getX();
		            int yLocation = (int) event.getY();
		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		            ImageView imageView=new ImageView(getApplicationContext());
		            params.setMargins(xLocation-pic.getWidth()/2,yLocation-pic.getHeight()/2,0,0);
		            imageView.setLayoutParams(params);
		            imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		            ((ViewGroup)v).addView(imageView);
		        }
		        return false;
			}
		});
		// Starts the next level by action string, hides its lock view on MainActivity and records
		// that visibility in preferences.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.FBF1st_98"));
				MainActivity.btn_sound.start();
				MainActivity.lock_98.setVisibility(View.GONE);
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				// Stores the lock view's current visibility constant under this level's save key
				// in the private preference file, written synchronously by commit.
				if (MainActivity.lock_98.getVisibility() == View.GONE) {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF98).toString(), View.GONE);
				}
				else {
					edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF98).toString(), View.VISIBLE);
				}
				edit.commit();
			}
		});
	}
	
	/**
	 * Hides rr2 and rr3 and cancels the round timer, then starts a second 60-second timer whose
	 * onFinish shows "ok", the green markers and RL_3, and hides RL_2.
	 */
	public void give_up (View view) {
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// Held in the field so onDestroy can stop it.
		countdowntimer2 = new CountDownTimer (60*1000, 1000) {
			public void onTick (long millisUntilFinished) {
				give_up_count.setText ("" + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				give_up_count.setText ("ok");
				green_1.setVisibility(View.VISIBLE);
				green_2.setVisibility(View.VISIBLE);
				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}
		}.start();
	}
	
	//Clickable lv_ok
	public void level_ok1 (View view) {
		// Win state: the miss layers and RL_2 go, RL_3 and the green markers appear, and the
		// countdown is cancelled so the timeout cannot overwrite it.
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
	 * Same steps as level_ok1.
	 */
	public void level_ok2 (View view) {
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
	
	//Refresh game
	 public void try_button (View view) {
		 // Replays the level by starting a new FBF_97 and finishing the current one.
		 startActivity( new Intent( getApplicationContext(), FBF_97.class) );
		 MainActivity.btn_sound.start();
		 finish();
	 }
	 public void home_button (View view) {
		 // Returns home after pausing the shared background music.
		 startActivity( new Intent( getApplicationContext(), MainActivity.class) );
		 MainActivity.back_sound.pause();
		 MainActivity.btn_sound.start();
		 finish();
	 }
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: opens the main screen, cancels the round timer and
		// finishes.
		startActivity( new Intent("android.intent.action.MAINACTIVITY" ) );
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	} 

	@Override
	protected void onDestroy() {
		// Stops both timers before teardown so their callbacks never reach destroyed views; the
		// wait timer is skipped when still null.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
