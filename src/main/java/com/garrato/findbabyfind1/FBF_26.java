/*
 * Plays one timed level with the same flow as the level before it. A 60-second countdown starts on
 * creation, and touches on the stacked layers rr1, rr2 and rr3 each take one life, sound a miss,
 * mark the touch point and reveal the next layer, until a touch on rr3 ends the round. Both
 * level_ok handlers and the end of the give_up wait show RL_3 and the green markers. next opens
 * level 27, hides MainActivity's static lock_27 and saves its state in shared preferences.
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

public class FBF_26 extends Activity{
	
	Button try_button;
	Button home_button;
	Button next;
	Button level_ok1;
	Button level_ok2;
	Button give_up;
	Button level_image;
	
	/**
	 * Life icons, hidden one at a time as rr1, rr2 and rr3 are touched.
	 */
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	
	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;
	
	private CountDownTimer countdowntimer;
	 /**
	  * Only set by give_up; onDestroy's null check covers screens where the player never gave up.
	  */
	 private CountDownTimer countdowntimer2=null;
	
	 
	/**
	 * rr1 is visible from the start; touching it reveals rr2, and touching rr2 reveals rr3.
	 */
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	
	LinearLayout LL_1;
	
	FrameLayout give_up_frame; 
	
	/**
	 * Hidden on creation; any of the level_ok handlers or the finished give-up wait makes them
	 * visible.
	 */
	ImageView green_1;
	ImageView green_2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_26);
		
		// Only the bitmap's width and height are used, to offset each marker so its centre sits
		// under the finger.
		Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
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
		
		level_ok1= (Button) findViewById(R.id.level_ok1);
		level_ok2= (Button) findViewById(R.id.level_ok2);
		
		green_1=  (ImageView) findViewById(R.id.green_1);
		green_2=  (ImageView) findViewById(R.id.green_2);
	
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		
		level_image= (Button) findViewById(R.id.level_image);
		
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame); 
		
		try_button = (Button) findViewById(R.id.try_button);
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		// A 60,000 ms countdown ticking every 1,000 ms; the displayed number is the remaining
		// milliseconds divided down to whole seconds. Running out hides rr1 and shows LL_1 as a
		// loss.
		countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
               time.setText("" + millisUntilFinished/1000);
            }
            public void onFinish() {
               time.setText("0");
               rr1.setVisibility(View.GONE);
               LL_1.setVisibility(View.VISIBLE);
               give_up_frame.setVisibility(View.GONE);
               MainActivity.you_lose.start();
               
            }
         }.start();
         
         
      	// The visibility changes and sounds run for every event passed to this listener, while the
      	// marker is added on ACTION_DOWN alone.
      	rr1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final int X = (int) event.getX();
					final int Y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView imageView = new ImageView(getApplicationContext());
					// Offsets by half the bitmap size: with a 40 by 40 marker, a touch at (100,
					// 50) gives margins 80 and 30.
					params.setMargins(X-pic.getWidth()/2, Y-pic.getHeight()/2, 0, 0);
					imageView.setLayoutParams(params);
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
					
				}
				// The event is not consumed, so the layer's own touch handling still runs.
				return false;
			}
		
		});
      	
      	// Losing the second life exposes rr3.
      	rr2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final int X = (int) event.getX();
					final int Y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView imageView = new ImageView(getApplicationContext());
					params.setMargins(X-pic.getWidth()/2, Y-pic.getHeight()/2, 0, 0);
					imageView.setLayoutParams(params);
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
					
				}
				return false;
			}
		});
      	
      	// Third touch: shows LL_1 in place of rr1 and cancels the countdown so the timeout path
      	// cannot run afterwards.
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
					final int X = (int) event.getX();
					final int Y = (int) event.getY();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView imageView = new ImageView(getApplicationContext());
					params.setMargins(X-pic.getWidth()/2, Y-pic.getHeight()/2, 0, 0);
					imageView.setLayoutParams(params);
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
					
				}
				return false;
			}
		});
		
		
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The next level is reached by this action string, not by a class reference.
				startActivity(new Intent("android.intent.action.FBF1st_27"));

				MainActivity.btn_sound.start();
				
			
				MainActivity.lock_27.setVisibility(View.GONE);
				
				
				SharedPreferences 	level_save =	getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor 	level_save_editor =level_save.edit();
				
					
				// lock_27 was set to GONE just above, so View.GONE is the value saved under the
				// level 27 key.
				if(MainActivity.lock_27.getVisibility()==View.GONE){
					
				level_save_editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF27).toString(), View.GONE);
			
				}else{
					
				level_save_editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF27).toString(), View.VISIBLE);
					

				}
				// Writes the preference synchronously.
				level_save_editor.commit();
				
			}
		});
	}
	
	
	/**
	 * Removes its own button from view, so it normally runs once; cancelling the main timer first
	 * keeps the timeout from firing during the wait.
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
		
     // Waits 60 s showing whole seconds left, then writes "ok" and switches from RL_2 to RL_3 with
     // the green markers visible.
     countdowntimer2 = new CountDownTimer(60000, 1000) {
         public void onTick(long millisUntilFinished) {
        	 give_up_count.setText("" + millisUntilFinished/1000);
         }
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
	 * level_ok1 and level_ok2 do the same thing: close the play layers, show the result and stop
	 * the countdown.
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

	
	/**
	 * Reopens this same level as a new activity and finishes this one, which resets the lives and
	 * timer.
	 */
	public void try_button(View v){

		startActivity(new Intent(getApplicationContext(), FBF_26.class));

		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Returns to MainActivity with its background sound paused.
	 */
	public void home_button(View v){
		
		startActivity(new Intent(getApplicationContext(), MainActivity.class));

		MainActivity.back_sound.pause();
		 MainActivity.btn_sound.start();
		finish();
	}



	/**
	 * Does not call super: it starts the main screen by action string, pauses the background
	 * sound, stops the countdown and finishes this activity.
	 */
	@Override
	 public void onBackPressed() {
       
       startActivity(new Intent("android.intent.action.MAINACTIVITY"));
       MainActivity.back_sound.pause();
       	 MainActivity.btn_sound.start();
       	 
       	 countdowntimer.cancel(); 
            finish();
       return;
}

	
	@Override
	protected void onDestroy() {
		// Stops any running timer so no tick reaches views after destruction.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
