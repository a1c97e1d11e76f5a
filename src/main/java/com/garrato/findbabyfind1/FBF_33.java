/*
 * Plays a single timed level on the fbf_33 layout. A one-minute countdown ticks while taps on rr1,
 * then rr2, then rr3 each take a life and leave a cross marker at the touch point. A timeout or
 * the third tap switches to the lost panel LL_1. The level_ok1 and level_ok2 handlers stop the
 * clock and show the RL_3 result, and give_up replaces the clock with a one-minute wait that ends
 * in the same result. The next button opens level 34 by intent action, hides MainActivity's static
 * lock_34 view and saves its visibility in SharedPreferences.
 */
package com.garrato.findbabyfind1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FBF_33 extends Activity{
	
	
	RelativeLayout rr1, rr2, rr3;
	LinearLayout LL_1;
	ImageButton life_1, life_2, life_3;
	Button give_up, level_ok1, level_ok2, level_image;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	Button try_button, next, home_button;
	
	private TextView time,give_up_count,give_up_wait;
    private CountDownTimer countdowntimer, countdowntimer2=null;
    
    RelativeLayout RL_2, RL_3;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_33);
		
		// Only the bitmap's size is used here, to centre markers; the drawn image comes from the
		// same resource loaded again per marker.
		final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
		time = (TextView) findViewById(R.id.count);
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);
		give_up = (Button) findViewById(R.id.give_up);
		
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
		
		LL_1 =(LinearLayout) findViewById(R.id.LL_1);
		rr1 =(RelativeLayout) findViewById(R.id.rr1);
		rr2 =(RelativeLayout) findViewById(R.id.rr2);
		rr3 =(RelativeLayout) findViewById(R.id.rr3);
		life_1 =(ImageButton) findViewById(R.id.life_1);
		life_2 =(ImageButton) findViewById(R.id.life_2);
		life_3 =(ImageButton) findViewById(R.id.life_3);
		level_ok1 =(Button) findViewById(R.id.level_ok1);
		level_ok2 =(Button) findViewById(R.id.level_ok2);
		green_1 =(ImageView) findViewById(R.id.green_1);
		green_2 =(ImageView) findViewById(R.id.green_2);
		
		// Hidden at start; shown only by level_ok1, level_ok2 or the give-up timer's finish.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		level_image =(Button) findViewById(R.id.level_image);
		
		give_up_frame =(FrameLayout) findViewById(R.id.give_up_frame);
		
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		
		// 60,000 ms total with a 1,000 ms interval; each tick prints milliseconds divided by 1000,
		// so 5,900 ms left reads "5".
		countdowntimer  = new CountDownTimer(1*60000, 1000) {
	            
	            public void onTick(long millisUntilFinished) {
	                time.setText("" + millisUntilFinished / 1000);
	            }
	 
	            public void onFinish() {
	                // Set to "0" because the final tick may not have reached zero; the round then
	                // ends in the same state as a third miss.
	                time.setText("0");
	                rr1.setVisibility(View.GONE);
	                LL_1.setVisibility(View.VISIBLE);
	                give_up_frame.setVisibility(View.GONE);
	                MainActivity.you_lose.start();
	            }
	       }.start();
	       
	       
		    rr1.setOnTouchListener(new OnTouchListener() {
		    	@SuppressLint("ClickableViewAccessibility")
				@Override 
		    	public boolean onTouch(View v, MotionEvent event) {
		    		// Visibility and sound changes happen for any touch event delivered here,
		    		// while the marker is added only on ACTION_DOWN.
		    		rr2.setVisibility(View.VISIBLE);
		    		life_1.setVisibility(View.GONE);
		    		MainActivity.btn_sound.start();
		    		MainActivity.oo_oh.start();
		    		
		    		final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {

                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        final ImageView img1 = new ImageView(getApplicationContext());


                        // Top-left margins equal touch point minus half the bitmap: a touch at
                        // (120, 90) with a 40×40 bitmap gives (100, 70), so the marker is centred
                        // on the finger.
                        lp.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);
                        img1.setLayoutParams(lp);

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        
                        ((ViewGroup) v).addView(img1);
                    }
		    		
		    		// false means the event is not consumed here, so the layout's default touch
		    		// handling still sees it.
		    		return false;
		    		
		    	} 
		    	});
		    
		    
		    rr2.setOnTouchListener(new OnTouchListener() {
		    	@SuppressLint("ClickableViewAccessibility")
				@Override 
		    	public boolean onTouch(View v, MotionEvent event) {
		    		// The second miss exposes rr3 and takes life_2.
		    		rr3.setVisibility(View.VISIBLE);
		    		life_2.setVisibility(View.GONE);
		    		MainActivity.btn_sound.start();
		    		MainActivity.oo_oh.start();
		    		
		    		final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {

                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        final ImageView img1 = new ImageView(getApplicationContext());


                        lp.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);
                        img1.setLayoutParams(lp);

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        
                        ((ViewGroup) v).addView(img1);
                    }
		    		
		    		return false;
		    		
		    	} 
		    	});
		    
		    rr3.setOnTouchListener(new OnTouchListener() {
		    	@SuppressLint("ClickableViewAccessibility")
				@Override 
		    	public boolean onTouch(View v, MotionEvent event) {
		    		// The third miss removes life_3, plays the second losing sound and hides the
		    		// board, as the timeout does.
		    		rr1.setVisibility(View.GONE);
		    		LL_1.setVisibility(View.VISIBLE);
		    		life_3.setVisibility(View.GONE);
		    		give_up_frame.setVisibility(View.GONE);
		    		MainActivity.btn_sound.start();
		    		MainActivity.you_lose2.start();
		    		
		    		// Cancelling stops a later onFinish from replaying the loss after the round
		    		// has already ended.
		    		countdowntimer.cancel();
		    		
		    		final int action = event.getAction();
		    		
                    if (action == MotionEvent.ACTION_DOWN) {

                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        final ImageView img1 = new ImageView(getApplicationContext());


                        lp.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);
                        img1.setLayoutParams(lp);

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        
                        ((ViewGroup) v).addView(img1);
                    }
		    		
		    		return false;
		    		
		    	} 
		    	});
        
		
		    next.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Resolved by intent action, so the level-34 activity must be registered under
					// this action string.
					startActivity(new Intent("android.intent.action.FBF1st_34"));
					MainActivity.btn_sound.start();
					MainActivity.lock_34.setVisibility(View.GONE);
					
					// last_level
					SharedPreferences prefs1 = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
					Editor editor = prefs1.edit();
			    	// Since lock_34 was just set to GONE, this check takes the first branch and
			    	// stores View.GONE as the saved int.
			    	if(MainActivity.lock_34.getVisibility() ==View.GONE) {
			        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF34).toString(), View.GONE); // open_level	
			        }
			        else {
			        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF34).toString(), View.VISIBLE); // lock_level
			        }
			        // commit blocks until the value is written, so the level state is saved by the
			        // time the handler returns.
			        editor.commit();
				}
		    	
		    });
		    
	}
	
	/**
	 * Switches to the give-up wait: shows the counter and level_image, hides the give-up button
	 * and rr2 and rr3, and stops the main clock before starting a second minute-long timer.
	 */
	public void give_up(View v) {
		
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		
		// Cancelled before the wait starts so the main timer's onFinish cannot show the lost state
		// partway through the wait.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		countdowntimer2 = new CountDownTimer(1*60000, 1000) {
            
            public void onTick(long millisUntilFinished) {
            	give_up_count.setText("" + millisUntilFinished / 1000);
            }
 
            // Ends the wait by showing "ok", the green markers and RL_3, the same result level_ok1
            // shows.
            public void onFinish() {
            	give_up_count.setText("ok");
            	green_1.setVisibility(View.VISIBLE);
            	green_2.setVisibility(View.VISIBLE);
            	RL_3.setVisibility(View.VISIBLE);
            	RL_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();//// 효과음
            }
        }.start();
	}
	
	/**
	 * Reveals the result straight away; level_ok2 is an identical copy for a second trigger.
	 */
	public void level_ok1(View v) {
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
    	green_2.setVisibility(View.VISIBLE);
		// Cancelling stops the clock from later switching to the lost state after the result is
		// shown.
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}
	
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
	
	/**
	 * Restarts this level as a new activity and finishes this one, resetting lives, markers and
	 * the clock.
	 */
	public void try_button(View v) {
    	startActivity(new Intent(getApplicationContext(), FBF_33.class));
    	MainActivity.btn_sound.start();
    	finish();
    }
	
	public void home_button(View v) {
    	startActivity(new Intent(getApplicationContext(), MainActivity.class));
    	MainActivity.back_sound.pause();
    	MainActivity.btn_sound.start();
    	this.finish();
    }
	/**
	 * Back navigation skips super: it goes to the main screen by action, pauses the background
	 * music, stops the countdown and finishes.
	 */
	public void onBackPressed() {
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
        this.finish();
		return;
	}
	
	@Override
	protected void onDestroy() {
		// Timers outlive the activity unless cancelled; countdowntimer2 is checked because it
		// stays null until give_up runs.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
