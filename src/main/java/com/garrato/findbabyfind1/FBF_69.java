/*
 * Runs one timed find-the-target round. A 60-second countdown shows the seconds left, and three
 * touch layers (rr1, rr2, rr3) each cost a life when touched; the touch on rr3 ends the round as a
 * loss. Tapping level_ok1 or level_ok2 wins by stopping the countdown and showing the green
 * markers. give_up stops the countdown and starts a second 60-second wait, after which the same
 * markers appear. The next button opens the following level, unlocks it on MainActivity and saves
 * that state, and both timers are fields so the exit paths can cancel them.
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

public class FBF_69 extends Activity{

	// variables globales
	 private CountDownTimer countdowntimer;
	 /**
	  * Stays null until give_up creates it, which is why onDestroy checks it before cancelling.
	  */
	 private CountDownTimer countdowntimer2 = null;
	ImageView green_1, green_2;
	 private TextView time;
	 private TextView give_up_count;
	 private TextView give_up_wait;
	 RelativeLayout RL_2;
	 RelativeLayout RL_3;
	 /**
	  * Miss counter: each layer's listener reveals the next one, so misses go rr1, then rr2, then
	  * rr3.
	  */
	 RelativeLayout rr1,rr2,rr3;
	 Button give_up, level_image;
	 /**
	  * One icon per life; each is hidden by the layer listener with the same number.
	  */
	 ImageButton life_1,life_2,life_3;
	 Button level_ok1;
	 Button level_ok2;
	 FrameLayout give_up_frame;
	 Button try_button;
	 Button home_button;
	 LinearLayout LL_1;
	 Button next;
	 
	 
	 /**
	  * Binds every view, then starts the round timer at once, so the countdown begins when the
	  * activity is created, before any touch.
	  */
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.fbf_69);
	       
	       // Variables globales
	       final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
	       time =(TextView)findViewById(R.id.count);
	       give_up_count =(TextView)findViewById(R.id.give_up_count);
	       give_up_wait =(TextView)findViewById(R.id.give_up_wait);
	       give_up=(Button)findViewById(R.id.give_up);
	        RL_2 =(RelativeLayout)findViewById(R.id.RL_2);
	        RL_3 =(RelativeLayout)findViewById(R.id.RL_3);
	        LL_1 =(LinearLayout)findViewById(R.id.LL_1);
	        rr1=(RelativeLayout)findViewById(R.id.rr1);
	        rr2=(RelativeLayout)findViewById(R.id.rr2);
	        rr3=(RelativeLayout)findViewById(R.id.rr3);
	        life_1 = (ImageButton)findViewById(R.id.life_1);
	        life_2 = (ImageButton)findViewById(R.id.life_2);
	        life_3=(ImageButton)findViewById(R.id.life_3);
	        level_ok1=(Button)findViewById(R.id.level_ok1);
	        level_ok2=(Button)findViewById(R.id.level_ok2);
	        green_1=(ImageView)findViewById(R.id.green_1);
	        green_2=(ImageView)findViewById(R.id.green_2);
	        // Markers for the correct spots stay hidden until a win or the end of the give-up
	        // wait.
	        green_1.setVisibility(View.GONE);
	        green_2.setVisibility(View.GONE);
	        level_image=(Button)findViewById(R.id.level_image);
	        give_up_frame=(FrameLayout)findViewById(R.id.give_up_frame);
	        
	        // + botones
	        try_button = (Button)findViewById(R.id.try_button);
	    	home_button = (Button)findViewById(R.id.home_button);
	    	next = (Button)findViewById(R.id.next);
	     
	    	try_button.setBackgroundResource(R.drawable.try_selector);
	    	home_button.setBackgroundResource(R.drawable.home_selector);
	    	next.setBackgroundResource(R.drawable.next_selector);
	   
	   
	       // temporizador en la barra negra
	    	countdowntimer = new CountDownTimer(60000, 1000) { // este sera el tiempo inicial
				
				@Override
				public void onTick(long millisUntilFinished) {
					
					// Integer division truncates, so 59400 ms left is shown as 59.
					time.setText(""+millisUntilFinished/1000);
				}
				
				@Override
				public void onFinish() {
					// Time ran out, giving the same end state as the third miss: rr1 and the
					// give-up frame are hidden and LL_1 is shown, but a different sound plays.
					time.setText(""+0);
					rr1.setVisibility(View.GONE);
					LL_1.setVisibility(View.VISIBLE);
					give_up_frame.setVisibility(View.GONE);
					MainActivity.you_lose.start();
				}
	    	}.start();
	    	
	    	// First miss: reveals rr2 and removes life_1. The visibility changes and sounds run
	    	// for every event this listener receives; only the marker is limited to ACTION_DOWN.
	    	rr1.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					rr2.setVisibility(View.VISIBLE);
					life_1.setVisibility(View.GONE);
					//sonido boton start
	                MainActivity.btn_sound.start();
	                MainActivity.oo_oh.start();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

	                    int X = (int) event.getX();
	                    int Y = (int) event.getY();
	                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	                    ImageView img = new ImageView(getApplicationContext());
	                    // Offsetting by half the bitmap size centres the marker on the finger; a
	                    // touch at (200, 300) with a 64×64 image gives margins (168, 268). pic is
	                    // decoded only to read these dimensions.
	                    params.setMargins(X - pic.getWidth()/2, Y - pic.getHeight()/2, 0, 0);
	                    img.setLayoutParams(params);
	                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	                    ((ViewGroup)v).addView(img);
	                }
					
					// Returning false leaves the event unconsumed, so the layer's own touch
					// handling still runs.
					return false;
				}
			});
	    	
	    	// Second miss: reveals rr3 and removes life_2; the marker is placed the same way as on
	    	// rr1.
	    	rr2.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					rr3.setVisibility(View.VISIBLE);
					life_2.setVisibility(View.GONE);
					//sonido boton start
		            MainActivity.btn_sound.start();
		            MainActivity.oo_oh.start();
					 if (event.getAction() == MotionEvent.ACTION_DOWN) {

		                    int X = (int) event.getX();
		                    int Y = (int) event.getY();
		                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		                    ImageView img = new ImageView(getApplicationContext());
		                    params.setMargins(X - pic.getWidth()/2, Y - pic.getHeight()/2, 0, 0);
		                    img.setLayoutParams(params);
		                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		                    ((ViewGroup)v).addView(img);
		                }
					
					return false;
				}
			});
	    	
	    	// Third miss ends the round: the play area rr1 is hidden, LL_1 is shown and the last
	    	// life is removed.
	    	rr3.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					rr1.setVisibility(View.GONE);
					LL_1.setVisibility(View.VISIBLE);
					life_3.setVisibility(View.GONE);
					give_up_frame.setVisibility(View.GONE);
					//sonido boton start
		            MainActivity.btn_sound.start();
		            MainActivity.you_lose2.start();
		            // Cancelling here stops the round timer's onFinish from later playing the
		            // time-out loss as well.
		            countdowntimer.cancel();
		            
					
					 if (event.getAction() == MotionEvent.ACTION_DOWN) {

		                    int X = (int) event.getX();
		                    int Y = (int) event.getY();
		                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		                    ImageView img = new ImageView(getApplicationContext());
		                    params.setMargins(X - pic.getWidth()/2, Y - pic.getHeight()/2, 0, 0);
		                    img.setLayoutParams(params);
		                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
		                    ((ViewGroup)v).addView(img);
		                }
					
					return false;
				}
			});
	    	
	    	// Opens the next level through an implicit intent action, then unlocks it on
	    	// MainActivity and stores that lock state in the shared preferences file.
	    	next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent("android.intent.action.FBF1st_70"));
					MainActivity.btn_sound.start();
					// lock_70 is a static view on MainActivity, so this changes the menu screen
					// directly.
					MainActivity.lock_70.setVisibility(View.GONE);
					SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
					// The view was set to GONE just above, so this branch always stores View.GONE
					// as the saved int.
					if (MainActivity.lock_70.getVisibility() == View.GONE)
						editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF70).toString(), View.GONE);
					else
						editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF70).toString(), View.VISIBLE);
					// commit writes synchronously, so the unlock is on disk before the handler
					// returns.
					editor.commit();
				}
			});
	       
	 }
	 
	 /**
	  * Hides the give-up button so it cannot be pressed again, hides the extra miss layers, stops
	  * the round timer and starts a 60-second wait before the answer is shown.
	  */
	 public void give_up(View view){
			
			// hacemos invisible y visible cosas importante aqui
			give_up_count.setVisibility(View.VISIBLE);
			give_up_wait.setVisibility(View.VISIBLE);
			give_up.setVisibility(View.GONE);
			level_image.setVisibility(View.VISIBLE);
			rr2.setVisibility(View.GONE);
			rr3.setVisibility(View.GONE);
			countdowntimer.cancel();
			MainActivity.you_give_up.start();
			
			// temporizador para el give_up
			countdowntimer2 =new CountDownTimer(60000, 1000) { // este sera el tiempo inicial
				
				// Shows the wait in whole seconds, truncated the same way as the round timer.
				@Override
				public void onTick(long millisUntilFinished) {
					
					give_up_count.setText(""+millisUntilFinished/1000);
				}
				
				@Override
				public void onFinish() {
					// After the wait, shows the same answer view as a win (green markers, RL_3 in
					// place of RL_2) but without the well-done sound.
					give_up_count.setText("ok");
					green_1.setVisibility(View.VISIBLE);
					green_2.setVisibility(View.VISIBLE);
					RL_3.setVisibility(View.VISIBLE);
					RL_2.setVisibility(View.GONE);
					//sonido boton start
	                MainActivity.btn_sound.start();
									
				}
	    	}.start();
		}
		
		/**
		 * Win on the first target. It cancels the round timer so that the timer's onFinish cannot
		 * turn the win into a loss.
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
			//sonido boton start
            MainActivity.btn_sound.start();
            MainActivity.welldone.start();
		}
		
		/**
		 * Win on the second target, with exactly the same steps as level_ok1, so either target
		 * completes the level.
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
			//sonido boton start
            MainActivity.btn_sound.start();
            MainActivity.welldone.start();
		}
		
		public void try_button(View view){
			// Starts a fresh copy of this level. This instance is finished here and does not
			// stay beneath it.
			startActivity(new Intent(getApplicationContext(), FBF_69.class));
			//sonido boton start
	        MainActivity.btn_sound.start();
	        finish();
		}
		/**
		 * Returns to the menu and pauses MainActivity's background sound. The round timer is not
		 * cancelled here; onDestroy cancels it once finish takes effect.
		 */
		public void home_button(View view){
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			//sonido boton pause
		   	 MainActivity.back_sound.pause();
		   	//sonido boton start
	        MainActivity.btn_sound.start();
		  finish();
		 
		}
		
		
		/**
		 * Replaces the default back handling: it opens MainActivity through its action string,
		 * pauses the background sound and finishes this level.
		 */
		@Override
		public void onBackPressed() {
			startActivity(new Intent("android.intent.action.MAINACTIVITY"));
			//sonido boton pause
		   	 MainActivity.back_sound.pause();
		   	//sonido boton start
	        MainActivity.btn_sound.start();
		  // Cancelled before finish so the timer cannot reach onFinish and play the loss sound
		  // after leaving.
		  countdowntimer.cancel();
			finish();
		}

		/**
		 * Cleanup shared by every exit path, because CountDownTimer callbacks keep running after
		 * finish unless they are cancelled.
		 */
		@Override
		protected void onDestroy() {
			countdowntimer.cancel();
			// countdowntimer2 exists only if give_up ran.
			if (countdowntimer2 != null) {
				countdowntimer2.cancel();
			}
			super.onDestroy();
		}

}
