/*
 * Runs one timed level. Creation starts a 60-second countdown, and each touch on the stacked
 * layers rr1, rr2 and rr3 costs one life icon, plays sounds, drops a cancel marker where the
 * finger landed and reveals the next layer; a touch on rr3 ends the round and stops the timer. The
 * level_ok handlers and the end of the give_up wait both show RL_3 and the green markers. Sounds
 * and the lock view for level 26 are static members of MainActivity, and next saves that lock's
 * state in shared preferences.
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

public class FBF_25 extends Activity{
	
	Button try_button;
	Button home_button;
	Button next;
	Button level_ok1;
	Button level_ok2;
	Button give_up;
	Button level_image;
	
	/**
	 * The three life icons, hidden one per touch layer in the order rr1, rr2, rr3.
	 */
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	
	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;
	
	private CountDownTimer countdowntimer;
	 /**
	  * Stays null until give_up runs, which is why onDestroy checks it before cancelling.
	  */
	 private CountDownTimer countdowntimer2=null;
	
	 
	/**
	 * rr1, rr2 and rr3 are the touch layers; rr2 and rr3 become visible only after the layer
	 * before them is touched.
	 */
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	
	LinearLayout LL_1;
	
	FrameLayout give_up_frame; 
	
	/**
	 * Hidden here and shown only by level_ok1, level_ok2 or the end of the give-up wait.
	 */
	ImageView green_1;
	ImageView green_2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_25);
		
		// Decoded only to read the marker's pixel size, which centres each marker on the touch
		// point.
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
		
		// Counts down 60 s with one tick per second; integer division shows whole seconds left, so
		// 59,400 ms displays 59. On finish it hides rr1 and shows LL_1, the same end state a touch
		// on rr3 produces.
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
         
         
      	// Everything before the ACTION_DOWN check runs for each event delivered to this layer, so
      	// any further events repeat the visibility changes and sounds; only a down event adds a
      	// marker.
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
					// The margins put the marker's top-left corner half its size up and left of
					// the touch, which centres it: a touch at (200, 300) with a 64 by 64 bitmap
					// gives margins 168 and 268.
					params.setMargins(X-pic.getWidth()/2, Y-pic.getHeight()/2, 0, 0);
					imageView.setLayoutParams(params);
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) v).addView(imageView);
					
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		
		});
      	
      	// Second life: reveals rr3 for the next touch.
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
      	
      	// Last life: hides rr1, shows LL_1 and cancels the countdown, so its onFinish cannot also
      	// fire.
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
				
				// Opens level 26 through an implicit intent matched by this action string.
				startActivity(new Intent("android.intent.action.FBF1st_26"));

				MainActivity.btn_sound.start();
				
			
				// lock_26 is a static field of MainActivity, so this changes that view from this
				// screen.
				MainActivity.lock_26.setVisibility(View.GONE);
				
				
				SharedPreferences 	level_save =	getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor 	level_save_editor =level_save.edit();
				
					
				// The lock was hidden just above, so this takes the GONE branch and stores
				// View.GONE as the saved int.
				if(MainActivity.lock_26.getVisibility()==View.GONE){
					
				level_save_editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF26).toString(), View.GONE);
			
				}else{
					
				level_save_editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF26).toString(), View.VISIBLE);
					

				}
				// commit writes synchronously before the click handler returns.
				level_save_editor.commit();
				
			}
		});
	}
	
	
	/**
	 * Hides its own button, so this normally runs once per screen. The main timer is cancelled
	 * first so the round cannot also end as lost during the wait.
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
		
     // Second 60-second countdown; on finish it replaces the seconds with "ok", shows RL_3 and the
     // green markers and hides RL_2.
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
	 * level_ok1 and level_ok2 have identical bodies: they hide the play layers, show the result
	 * views, stop the countdown and play the well-done sound.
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
	 * Starts a new copy of this level and finishes the current one, so lives, layers and the timer
	 * all start over.
	 */
	public void try_button(View v){

		startActivity(new Intent(getApplicationContext(), FBF_25.class));

		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Pauses MainActivity's background sound before returning to the main screen.
	 */
	public void home_button(View v){
		
		startActivity(new Intent(getApplicationContext(), MainActivity.class));

		MainActivity.back_sound.pause();
		 MainActivity.btn_sound.start();
		finish();
	}




	/**
	 * super is not called, so the default back handling is replaced. This opens the main screen by
	 * action string, pauses the background sound and cancels the countdown before finishing.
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
		// Cancels both timers so their callbacks cannot update views after the activity is
		// destroyed.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
