/*
 * Runs one timed level on layout fbf_84 and follows the level 83 flow. A 60 second countdown runs
 * while touches on rr1, rr2 and rr3 count as misses. Each miss places a marker, removes a life and
 * shows the next layer, and the third miss or a timeout ends the round as a loss. level_ok1 and
 * level_ok2 end it as a win, and give_up starts a separate 60 second wait before revealing the
 * green markers. The next button unlocks level 85 on MainActivity and saves that state. Timers
 * live in fields so every exit path and onDestroy can stop them.
 */
package com.garrato.findbabyfind1;

import android.annotation.SuppressLint;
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

public class FBF_84 extends Activity {
	/**
	 * Round timer. onCreate always sets it, so the handlers cancel it without a null check.
	 */
	private CountDownTimer countdowntimer = null;
	/**
	 * Null until give_up starts the wait timer; onDestroy therefore checks for null first.
	 */
	private CountDownTimer countdowntimer2 = null;
	private TextView time, give_up_count, give_up_wait;
	Button give_up, level_ok1, level_ok2, try_button, home_button, next;
	Button level_image;
	ImageButton life_1, life_2, life_3;
	RelativeLayout RL_3, RL_2;
	RelativeLayout rr1, rr2, rr3;
	LinearLayout LL_1;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_84);
		// Only the bitmap's width and height are used, to centre the miss markers drawn from the
		// same resource.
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
		
		// Green markers stay hidden until a win or the end of the give-up wait.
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
		
		
		
		// 60 s total with 1 s ticks; when it runs out the round ends the same way as the third
		// miss.
		countdowntimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, rounded down: 30 999 ms shows 30.
				time.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {
				time.setText("0");
				// Turns off the first touch layer and swaps the give-up frame for LL_1.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();

			}
		}.start();
		
		// First miss: shows rr2 and removes life_1. The visibility changes and sounds run for each
		// touch event delivered to this view, and only ACTION_DOWN adds a marker.
		rr1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
	            rr2.setVisibility(View.VISIBLE);
	            life_1.setVisibility(View.GONE);
	            MainActivity.btn_sound.start();
	    		MainActivity.oo_oh.start();
	            
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		           int x = (int) event.getX();
		           int y = (int) event.getY(); 
		           
		           RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT,
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT                   
		        		);
		           
		           ImageView starview = new ImageView(getApplicationContext());
		           
		           // Margins are the touch point minus half the bitmap size, so a touch at (120,
		           // 90) with a 40 by 40 bitmap places the marker's corner at (100, 70).
		           params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
		           
		           starview.setLayoutParams(params);
		           
		           starview.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		           
		           ((ViewGroup) v).addView(starview);
		        }
		        // The listener never consumes the event, leaving it to the view's normal touch
		        // handling.
		        return false;
			}
        });
		// Second miss: mirrors rr1 but shows rr3 and removes life_2.
		rr2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, final MotionEvent event) {
	            rr3.setVisibility(View.VISIBLE);
	            life_2.setVisibility(View.GONE);
	            MainActivity.btn_sound.start();
	    		MainActivity.oo_oh.start();
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		           int x = (int) event.getX();
		           int y = (int) event.getY(); 
		           
		           RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT,
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT                   
		        		);
		           
		           ImageView starview = new ImageView(getApplicationContext());
		           
		           params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
		           
		           starview.setLayoutParams(params);
		           
		           starview.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		           
		           ((ViewGroup) v).addView(starview);
		        }
		        return false;
			}
        });
		// Third miss: removes life_3 and ends the round. It cancels the main timer so its onFinish
		// cannot also fire and play you_lose.
		rr3.setOnTouchListener(new View.OnTouchListener() {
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
		           
		           RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT,
		        		   RelativeLayout.LayoutParams.WRAP_CONTENT                   
		        		);
		           
		           ImageView starview = new ImageView(getApplicationContext());
		           
		           params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
		           
		           starview.setLayoutParams(params);
		           
		           starview.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		           
		           ((ViewGroup) v).addView(starview);
		        }
		        return false;
			}
        });
		next.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starts level 85 through an action string, then clears its lock.
				startActivity(new Intent("android.intent.action.FBF1st_85"));
				MainActivity.btn_sound.start();
				// Hides MainActivity's lock_85, reads its visibility back, and saves that View
				// constant as an int under the level-85 key in the private preferences file.
				MainActivity.lock_85.setVisibility(View.GONE);
				SharedPreferences settings = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				if (MainActivity.lock_85.getVisibility() == View.GONE) {
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF85).toString(), View.GONE);
		        } else {
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF85).toString(), View.VISIBLE);
		        }
				// commit blocks until the write finishes; its boolean result is not checked.
				editor.commit();
			}
		});
	}
	/**
	 * Layout click handler. Cancels the round timer, hides the give_up button and the later touch
	 * layers, shows the wait text, and starts the wait timer.
	 */
	public void give_up(View view){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		// Assigned to a field so onDestroy can stop it if the activity closes before the wait
		// ends.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				give_up_count.setText("" + millisUntilFinished / 1000);
			}
			public void onFinish() {
				// When the wait ends, the count becomes a label and the win view (green markers,
				// RL_3) replaces RL_2.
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
	 * Win handler: shows RL_3 and the green markers and hides RL_2, rr2 and rr3. It cancels the
	 * round timer so a timeout cannot follow the win.
	 */
	public void level_ok1(View view){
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
	 * Same steps as level_ok1, so both handlers end the round identically.
	 */
	public void level_ok2(View view){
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
	
	public void try_button(View view){
		// Retry launches a new FBF_84 and finishes this instance; its onDestroy stops the old
		// timers.
		startActivity(new Intent(getApplicationContext(), FBF_84.class));
		MainActivity.btn_sound.start();
		finish();
	}
	
	public void home_button(View view){
		// Goes to MainActivity with back_sound paused.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Opens the main screen via the MAINACTIVITY action and cancels the round timer before
		// finishing; a second cancel in onDestroy is allowed.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops both timers so no tick or finish callback runs against the destroyed activity's
		// views.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
