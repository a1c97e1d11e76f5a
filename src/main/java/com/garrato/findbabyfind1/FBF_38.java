/*
 * Runs one timed find-the-object level. A 60-second countdown starts in onCreate. Touches on the
 * three stacked layouts rr1, rr2 and rr3 each cost a life, drop a cancel marker at the touch point
 * and reveal the next layer. The third touch ends the round in the losing panel LL_1. The level_ok
 * buttons end the round as a win, while give_up swaps the main timer for a second 60-second wait
 * that then shows the answer. Sounds and level-select lock views are static fields of MainActivity
 * shared with other screens, and the next button records the following level as unlocked in shared
 * preferences.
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

public class FBF_38 extends Activity {
	 /**
	  * Main round timer. It is created and started in onCreate and cancelled when the round ends
	  * by a loss, a win, giving up, back or destruction.
	  */
	 private CountDownTimer countdowntimer = null;
	 /**
	  * Give-up wait timer. It stays null until give_up runs, which is why onDestroy checks it
	  * before cancelling.
	  */
	 private CountDownTimer countdowntimer2 = null;
	 Button give_up;
	 RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	 LinearLayout LL_1;
	 private TextView time, give_up_count, give_up_wait ;
	 Button next, try_button, home_button, level_image, level_ok1, level_ok2;
	 ImageButton life_1, life_2, life_3;
	 ImageView green_1, green_2;
	 FrameLayout give_up_frame;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fbf_38);

	        // Decoded only to read the marker image's width and height, which centre each marker
	        // on the touch point; the marker itself is drawn from the same drawable resource.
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

	         // Counts 60 seconds in 1-second ticks. On expiry the round is lost as with a third
	         // wrong touch, except that life_3 stays shown and a different losing sound plays.
	         countdowntimer = new CountDownTimer(60000, 1000){

	            @Override
	            public void onTick(long millisUntilFinished) {
	                // Integer division keeps whole seconds, so 59400 ms left shows 59.
	                time.setText("" + millisUntilFinished / 1000);
	            }

	            @Override
	            public void onFinish() {
	                time.setText("0");
	                rr1.setVisibility(View.GONE);
	                LL_1.setVisibility(View.VISIBLE);     
	                give_up_frame.setVisibility(View.GONE);
	                MainActivity.you_lose.start();
	            }
	        };
	        countdowntimer.start();

	        // First wrong touch reveals the rr2 layer and removes the first life. These steps and
	        // sounds run for every event the listener receives, not only ACTION_DOWN.
	        rr1.setOnTouchListener(new View.OnTouchListener(){

	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {
	                

	    			rr2.setVisibility(View.VISIBLE);
	    			life_1.setVisibility(View.GONE);
	    			MainActivity.btn_sound.start();
	    			MainActivity.oo_oh.start();

	    			// Only the press places a marker, so a drag or release adds no further images.
	    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    				int x_cord = (int) event.getX();
	    				int y_cord = (int) event.getY();

	    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    						RelativeLayout.LayoutParams.WRAP_CONTENT,
	    						RelativeLayout.LayoutParams.WRAP_CONTENT);

	    				ImageView touchImage = new ImageView(getApplicationContext());


	    				// The left and top margins pull the marker back by half its size so its
	    				// centre sits under the finger: a touch at (200, 300) with a 64×64 image
	    				// gives margins 168 and 268.
	    				params.setMargins(x_cord - pic.getWidth() / 2, y_cord - pic.getHeight() / 2, 0, 0);
	    				touchImage.setLayoutParams(params);
	    				touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    				((ViewGroup) v).addView(touchImage);
	    			}
	    			
	    			// Returning false leaves the event unconsumed, so the view's own touch
	    			// handling still runs.
	    			return false;	
	    		}
	        });

	        // Second wrong touch reveals rr3 and removes the second life, placing a marker the
	        // same way as rr1.
	        rr2.setOnTouchListener(new View.OnTouchListener(){

	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {

	    			rr3.setVisibility(View.VISIBLE);
	    			life_2.setVisibility(View.GONE);
	    			MainActivity.btn_sound.start();
	    			MainActivity.oo_oh.start();

	    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    				int x_cord = (int) event.getX();
	    				int y_cord = (int) event.getY();

	    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    						RelativeLayout.LayoutParams.WRAP_CONTENT,
	    						RelativeLayout.LayoutParams.WRAP_CONTENT);

	    				ImageView touchImage = new ImageView(getApplicationContext());


	    				params.setMargins(x_cord - pic.getWidth() / 2, y_cord - pic.getHeight() / 2, 0, 0);
	    				touchImage.setLayoutParams(params);
	    				touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    				((ViewGroup) v).addView(touchImage);
	    			}
	    			return false;
	    		}

	        });

	        // Third wrong touch ends the round. It hides rr1, shows the losing panel LL_1, removes
	        // the last life and hides the give-up option. It also stops the main timer so its
	        // onFinish cannot later play the timeout sound too.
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

	    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    				int x_cord = (int) event.getX();
	    				int y_cord = (int) event.getY();

	    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    						RelativeLayout.LayoutParams.WRAP_CONTENT,
	    						RelativeLayout.LayoutParams.WRAP_CONTENT);

	    				ImageView touchImage = new ImageView(getApplicationContext());


	    				params.setMargins(x_cord - pic.getWidth() / 2, y_cord - pic.getHeight() / 2, 0, 0);
	    				touchImage.setLayoutParams(params);
	    				touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    				((ViewGroup) v).addView(touchImage);
	    			}
	    			return false;
	    		}
	        });
	        
	        // Opens level 39 by its intent action, hides that level's lock on the main screen and
	        // saves the unlocked state.
	        next.setOnClickListener(new View.OnClickListener() {			
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent("android.intent.action.FBF1st_39"));
					MainActivity.btn_sound.start();
					MainActivity.lock_39.setVisibility(View.GONE);
					
					SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
					// The lock was hidden just above, so the GONE branch is the one taken and
					// View.GONE is stored as the level's saved value.
					if(MainActivity.lock_39.getVisibility()==View.GONE)
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF39).toString(), View.GONE);
					else	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF39).toString(), View.VISIBLE);
					// commit writes synchronously, so the saved state is on disk before this
					// handler returns.
					editor.commit();
				}
			});
	      
	    }

	 /**
	  * Gives up the round. It stops the round timer, hides the rr2 and rr3 layers and runs a
	  * second 60-second countdown in give_up_count. When that countdown ends, the green markers
	  * and RL_3 appear and RL_2 is hidden.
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

		 // Kept in a field so onDestroy can cancel it if the screen closes during the wait.
		 countdowntimer2 = new CountDownTimer(60000, 1000){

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
	  * Win path: hides RL_2 and the later wrong-touch layers, shows RL_3 with the green markers
	  * and stops the round timer; level_ok2 does exactly the same.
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
	  * Restarts the level by launching a fresh instance of this activity and finishing the current
	  * one, whose onDestroy then cancels its timers.
	  */
	 public void try_button(View view){
		 Intent intent = new Intent(getApplicationContext(), FBF_38.class);
		 startActivity(intent);
		 MainActivity.btn_sound.start();
		 finish();

	 }

	 /**
	  * Returns to the main screen and pauses the shared background sound before closing this one.
	  */
	 public void home_button(View view){
		 Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		 startActivity(intent);
		 MainActivity.back_sound.pause();
		 MainActivity.btn_sound.start();
		 finish();
	 }
    
    /**
     * Back goes to the main screen through its intent action instead of only popping this
     * activity, and stops the round timer before finishing.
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
	 * The main timer is created in onCreate, so it is cancelled directly; the give-up timer is
	 * cancelled only if give_up created it.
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
