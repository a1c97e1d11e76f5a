/*
 * Drives one timed find-the-spot level: a 60-second countdown starts in onCreate, and touch
 * listeners on rr1, rr2 and rr3 form a three-step miss chain. Each miss removes a life icon and
 * marks the touch with a cross, and the third miss or the end of the countdown shows LL_1. The
 * level_ok handlers reveal the RL_3 solution panel at once, while give_up reveals it only after a
 * second 60-second wait. The next button opens level 89 and records its unlocked lock in
 * SharedPreferences, using static views and sounds held by MainActivity.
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

public class FBF_88 extends Activity {
	
	
	/**
	 * Bound in onCreate; LL_1 is the end panel for running out of time or lives, and RL_3 with
	 * green_1 and green_2 is the panel shown after success or the give-up wait.
	 */
	Button home_button, try_button, next, level_image, level_ok1, level_ok2, give_up;
	FrameLayout give_up_frame;
	RelativeLayout RL_2, RL_3;
	LinearLayout LL_1;
	ImageView green_1, green_2;
	/**
	 * rr1 reveals rr2, rr2 reveals rr3, and rr3 ends the round; life_1 to life_3 are hidden one
	 * per step.
	 */
	RelativeLayout rr1, rr2, rr3;
	ImageButton life_1, life_2, life_3;
	private TextView time, give_up_count, give_up_wait;

	/**
	 * Round timer shared by onCreate, the rr3 listener, give_up, the level_ok handlers,
	 * onBackPressed and onDestroy, each of which cancels or starts it.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Created only by give_up, so it is null for a round that never gave up.
	 */
	private CountDownTimer countdowntimer2 = null;
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_88);
		
		
		// Used only for its width and height when positioning the cross; the ImageView itself
		// loads the drawable again by resource id.
		Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
       
						
           time = (TextView)findViewById(R.id.count);
           give_up_count = (TextView)findViewById(R.id.give_up_count);
           give_up_wait = (TextView)findViewById(R.id.give_up_wait);
           give_up = (Button)findViewById(R.id.give_up);
           
           RL_2 = (RelativeLayout)findViewById(R.id.RL_2);
           RL_3 = (RelativeLayout)findViewById(R.id.RL_3);
           LL_1 = (LinearLayout)findViewById(R.id.LL_1);
      
           rr1 = (RelativeLayout)findViewById(R.id.rr1);
           rr2 = (RelativeLayout)findViewById(R.id.rr2);
           rr3 = (RelativeLayout)findViewById(R.id.rr3);
           
           life_1 = (ImageButton)findViewById(R.id.life_1);
           life_2 = (ImageButton)findViewById(R.id.life_2);
           life_3 = (ImageButton)findViewById(R.id.life_3);
       
           level_ok1 = (Button)findViewById(R.id.level_ok1);
           level_ok2 = (Button)findViewById(R.id.level_ok2);
        
           
           green_1 = (ImageView)findViewById(R.id.green_1);
           green_2 = (ImageView)findViewById(R.id.green_2);
          
           // Hidden at start; level_ok1, level_ok2 or the end of the give-up wait makes them
           // visible.
           green_1.setVisibility(View.GONE);
           green_2.setVisibility(View.GONE);
         
          
           
           level_image = (Button)findViewById(R.id.level_image);
  
           give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
           
           try_button = (Button)findViewById(R.id.try_button);
           home_button = (Button)findViewById(R.id.home_button);
           next = (Button)findViewById(R.id.next);
           
           try_button.setBackgroundResource(R.drawable.try_selector);
           home_button.setBackgroundResource(R.drawable.home_selector);
           next.setBackgroundResource(R.drawable.next_selector);

	// Counts 60 seconds in 1-second steps, showing millisUntilFinished / 1000 truncated, e.g.
	// 30500 ms as 30.
	countdowntimer = new CountDownTimer(60000, 1000){

		
		@Override
		public void onTick(long millisUntilFinished) {
		time.setText(""+millisUntilFinished / 1000);
			
			
			
		}
		
		@Override
		public void onFinish() {
			time.setText("0");
			
			
			// Timeout swaps rr1 for LL_1 and hides the give-up frame; the life icons already lost
			// stay as they are.
			rr1.setVisibility(View.GONE);
            LL_1.setVisibility(View.VISIBLE);
            give_up_frame.setVisibility(View.GONE);
            
           MainActivity.you_lose.start();
			
		}
	}.start();	

	
	// The layer change and sounds sit outside the ACTION_DOWN check, so they run for every touch
	// event this listener receives.
	rr1.setOnTouchListener(new View.OnTouchListener(){
		
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			

			
			
	rr2.setVisibility(View.VISIBLE);
	life_1.setVisibility(View.GONE);
	
	 MainActivity.btn_sound.start();
	 MainActivity.oo_oh.start();
	
	
	
	 // mark the touched spot with a cross centred on the finger
	 if(event.getAction() == MotionEvent.ACTION_DOWN){
	        int x = (int) event.getX();
	        int y = (int) event.getY();

	        RelativeLayout.LayoutParams layoutParams =
	            new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        ImageView image = new ImageView(getApplicationContext());
	        		       
	        // Shifting the top-left corner back by half the bitmap puts its centre under the
	        // finger, e.g. y = 200 with a 60-pixel-tall cross gives a top margin of 170.
	        layoutParams.setMargins((x - pic.getWidth()/2),
	        		(y - pic.getHeight()/2),
	        		0,
	        		0);
	        
	        image.setLayoutParams(layoutParams);
	        image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	        ((ViewGroup)v).addView(image);
	       
	        
	        
	    }
	
    // Not consuming the event lets the layout's own onTouchEvent handle it after this listener.
    return false;
	        }});
		
		
		// Second miss, mirroring the rr1 listener: shows rr3, hides life_2 and places a cross on
		// rr2.
		rr2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				
       rr3.setVisibility(View.VISIBLE);
       life_2.setVisibility(View.GONE);
       
       MainActivity.btn_sound.start();
       MainActivity.oo_oh.start();
				
       if(event.getAction() == MotionEvent.ACTION_DOWN){
	        int x = (int) event.getX();
	        int y = (int) event.getY();

	        RelativeLayout.LayoutParams layoutParams =
	            new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        ImageView image = new ImageView(getApplicationContext());
	        		       
	        layoutParams.setMargins((x - pic.getWidth()/2),
	        		(y - pic.getHeight()/2),
	        		0,
	        		0);
	        
	        image.setLayoutParams(layoutParams);
	        image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	        ((ViewGroup)v).addView(image);
	        
	       
	    }
	

				
	return false;
			}});
		
		
		// Final miss: the same panel change as the timer's onFinish, plus hiding life_3 and
		// playing you_lose2, and cancelling the countdown so onFinish will not show it a second
		// time.
		rr3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
			
		rr1.setVisibility(View.GONE);
        LL_1.setVisibility(View.VISIBLE);
        life_3.setVisibility(View.GONE);
        give_up_frame.setVisibility(View.GONE);
        
        MainActivity.btn_sound.start();
        MainActivity.you_lose2.start();
        
        countdowntimer.cancel();
				
        
        if(event.getAction() == MotionEvent.ACTION_DOWN){
	        int x = (int) event.getX();
	        int y = (int) event.getY();

	        RelativeLayout.LayoutParams layoutParams =
	            new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        ImageView image = new ImageView(getApplicationContext());
	        		       
	        layoutParams.setMargins((x - pic.getWidth()/2),
	        		(y - pic.getHeight()/2),
	        		0,
	        		0);
	        
	        image.setLayoutParams(layoutParams);
	        image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	        ((ViewGroup)v).addView(image);
	        
	       
	    }
				
	return false;
			}});
		
	// Opens level 89 by its intent action, plays the click and clears MainActivity's lock_89 view.
	next.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(new Intent("android.intent.action.FBF1st_89"));
			MainActivity.btn_sound.start();
			// unlock the next level and store the lock's visibility
			MainActivity.lock_89.setVisibility(View.GONE);
			
	        SharedPreferences settings_data = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings_data.edit();
	        
	        // lock_89 was set to GONE two lines above, so GONE is what gets stored under the
	        // level-89 key; commit saves it before returning.
	        if(MainActivity.lock_89.getVisibility()== View.GONE){
	        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF89).toString(), View.GONE);
	        }
	        else{
	        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF89).toString(), View.VISIBLE);
	        }
	        
	        editor.commit();
			
		}
	});
}

/**
 * Cancels the countdown, hides rr2 and rr3 and the give_up button, then starts a 60-second wait
 * shown in give_up_count that ends by replacing RL_2 with RL_3 and the green marks.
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
	

	
    // Stored in the field so that onDestroy can stop the wait if the activity is destroyed first.
    countdowntimer2 = new CountDownTimer(60000, 1000){
		
		@Override
		public void onTick(long millisUntilFinished) {
		give_up_count.setText(""+millisUntilFinished / 1000);
			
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
 * Success: hides RL_2, rr2 and rr3, shows RL_3, level_image and the green marks, and cancels the
 * countdown before its onFinish can show the loss panel.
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
 * Same effect as level_ok1, wired to the second ok button.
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

/**
 * Launches a new copy of this level and finishes this one.
 */
public void try_button(View view){
	
	startActivity(new Intent(getApplicationContext(), FBF_88.class));
	MainActivity.btn_sound.start();
	finish();
	
}

/**
 * Goes back to MainActivity, pausing back_sound, and finishes; onDestroy then cancels whichever
 * timers exist.
 */
public void home_button(View view){
	
	startActivity(new Intent(getApplicationContext(), MainActivity.class));
	MainActivity.back_sound.pause();
	MainActivity.btn_sound.start();
	finish();
}
/**
 * Opens MainActivity through its action string and cancels the round timer here; the give-up timer
 * is left to onDestroy.
 */
@Override
public void onBackPressed(){
	startActivity(new Intent("android.intent.action.MAINACTIVITY"));
	MainActivity.back_sound.pause();
	MainActivity.btn_sound.start();
	
	countdowntimer.cancel();
	finish();
}


@Override
protected void onDestroy() {
	// The round timer is created in onCreate; the give-up timer may never have been created, so it
	// is checked for null first.
	countdowntimer.cancel();
	if (countdowntimer2 != null) {
		countdowntimer2.cancel();
	}
	super.onDestroy();
}

}
