/*
 * Runs one timed level. onCreate starts a 60-second round clock and wires three stacked touch
 * layers, rr1, rr2 and rr3, as lives. A touch on rr1 or rr2 reveals the next layer, hides a life
 * icon and stamps a marker at the touch point, and a touch on rr3 ends the round as a loss, as
 * does the clock reaching zero. level_ok1 and level_ok2 show the win screen, and give_up reaches
 * the same screen after a second 60-second wait. The next button opens the following level and
 * saves its lock state in shared preferences, and both timers are fields so the back handler and
 * onDestroy can cancel them.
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

public class FBF_62 extends Activity{

	//TextView
	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;
	/**
	 * Null until give_up creates the second wait; onDestroy checks for null before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	//BUTTON
	Button level_ok1;
	Button level_ok2;
	Button give_up;
	Button level_image;
	
	Button try_button;
	Button home_button;
	Button next;


	//RElativeLayout
	RelativeLayout RL_2;
	RelativeLayout RL_3;

	//LInearLayout
	LinearLayout LL_1;
	
	//RElativeLayout_button
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	
	//frame
	FrameLayout give_up_frame;
	//image to draw
	ImageView green_1;
	ImageView green_2;
	
	//count_down
	private CountDownTimer countdowntimer;
	
	//life image
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		
	    setContentView(R.layout.fbf_62);
	    
	    // Only the bitmap's width and height are read, to centre markers on the touch; each
	    // marker's image comes from the same drawable resource.
	    final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
	    
	    //time
		time = (TextView) findViewById(R.id.count);
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);
		give_up = (Button) findViewById(R.id.give_up);
		
		//relativelayout
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);  ///   ok button, try button, home button
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);  ///   green checks and next button
		
		LL_1 = (LinearLayout) findViewById(R.id.LL_1);  /// main main background 
		
		rr1 = (RelativeLayout) findViewById(R.id.rr1);  /// life_1
		rr2 = (RelativeLayout) findViewById(R.id.rr2);  /// life_2
		rr3 = (RelativeLayout) findViewById(R.id.rr3);  /// life 3
		
		//lifebutton
		life_1 = (ImageButton) findViewById(R.id.life_1);
		life_2 = (ImageButton) findViewById(R.id.life_2);
		life_3 = (ImageButton) findViewById(R.id.life_3);
		
		//ok buttons
		level_ok1 = (Button) findViewById(R.id.level_ok1);
		level_ok2 = (Button) findViewById(R.id.level_ok2);
		
		//check button
		green_1 = (ImageView)findViewById(R.id.green_1);
		green_2 = (ImageView)findViewById(R.id.green_2);
		// The checks stay hidden until level_ok1, level_ok2 or the give-up timer's onFinish shows
		// them.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		//levelhome text image
		level_image = (Button) findViewById(R.id.level_image);
		
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
		
		//try button// home button
		 try_button = (Button) findViewById(R.id.try_button);
		 home_button = (Button) findViewById(R.id.home_button);
		 
		//next button
		next = (Button) findViewById(R.id.next);
		 
		 //////selector button on next, try and retry
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		 
		 
		//count_down
		 countdowntimer = new CountDownTimer(60000, 1000) { ///change timer
				public void onTick(long millisUntilFinished) {
					
					// Whole seconds by integer division: 42700 ms left shows 42, and onFinish
					// writes the final 0.
					time.setText("" + millisUntilFinished / 1000);
				}

				public void onFinish() {
					// The timeout loss hides rr1, shows LL_1 and hides the give-up frame, the same
					// steps as the rr3 touch but without changing a life icon.
					time.setText("0");
					rr1.setVisibility(View.GONE);
					LL_1.setVisibility(View.VISIBLE);
					give_up_frame.setVisibility(View.GONE);
					
					///sounds
					MainActivity.you_lose.start();

					
				}

			}.start();
			
	//////////////////touch listener for screen and lifes			///////called when screen is touched and life is decreased
			
			rr1.setOnTouchListener(new View.OnTouchListener()
	    		{     		
	    			// First miss: reveals rr2, whose listener handles the next life, hides the
	    			// first life icon and plays both sounds.
	    			public boolean onTouch(View v, MotionEvent event)
	    			{
	    				////life 
	    				rr2.setVisibility(View.VISIBLE);
	    				life_1.setVisibility(View.GONE);
	    				/////sound
	    				MainActivity.btn_sound.start();
	    				MainActivity.oo_oh.start();

	    				// The marker is added only on ACTION_DOWN, so a tap stamps one ImageView
	    				// even though the steps above run for every event received here.
	    				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    					int x = (int)event.getX();
	    					int y = (int)event.getY();
	    					////// draw the image
	    					RelativeLayout.LayoutParams  layoutParams;
	    					ImageView imageView = new ImageView(getApplicationContext());
	    					layoutParams = new RelativeLayout.LayoutParams(
	    							RelativeLayout.LayoutParams.WRAP_CONTENT,
	    			                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    					// Centres the marker on the touch by subtracting half its size; a
	    					// 64×64 bitmap touched at (120, 90) gets margins (88, 58).
	    					layoutParams.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
	    					
	    			    	imageView.setLayoutParams(layoutParams);
	    			    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    			    	((ViewGroup)v).addView(imageView);	
	    				}
	    				
	    				// Returning false does not consume the event, so the view's own touch
	    				// handling still receives it.
	    				return false;
	    		
	    			}
	    		});
	    		
	    		//touch the image //////life 2
			
			 rr2.setOnTouchListener(new View.OnTouchListener()
	    		{     		
	    			// Second miss: reveals rr3 and hides the second life icon, placing the marker
	    			// as rr1's listener does.
	    			public boolean onTouch(View v, MotionEvent event)
	    			{
	    				////life 
	    				rr3.setVisibility(View.VISIBLE);
	    				life_2.setVisibility(View.GONE);
	    				/////sound
	    				MainActivity.btn_sound.start();
	    				MainActivity.oo_oh.start();

	    				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    					int x = (int)event.getX();
	    					int y = (int)event.getY();
	    					////// draw the image
	    					RelativeLayout.LayoutParams  layoutParams;
	    					ImageView imageView = new ImageView(getApplicationContext());
	    					layoutParams = new RelativeLayout.LayoutParams(
	    							RelativeLayout.LayoutParams.WRAP_CONTENT,
	    			                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    					layoutParams.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
	    					
	    			    	imageView.setLayoutParams(layoutParams);
	    			    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    			    	((ViewGroup)v).addView(imageView);	
	    				}
	    				
	    				return false;
	    		
	    			}
	    		});
			 
			 
	    		//touch the image     		////life 3
			
			 rr3.setOnTouchListener(new View.OnTouchListener()
	    		{     		
	    			// Final miss: applies the timeout's loss steps and hides the last life icon.
	    			// It cancels the countdown so onFinish cannot repeat the loss and its sound
	    			// later.
	    			public boolean onTouch(View v, MotionEvent event)
	    			{
	    				// game over, life is finished
	    				
	    				rr1.setVisibility(View.GONE);
	    				LL_1.setVisibility(View.VISIBLE);
	    				life_3.setVisibility(View.GONE);
	    				give_up_frame.setVisibility(View.GONE);
	    				/////////sounds
	    				MainActivity.btn_sound.start();
	    				MainActivity.you_lose2.start();
	    				
	    				///countdown
	    				countdowntimer.cancel();
	    				

	    				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    					int x = (int)event.getX();
	    					int y = (int)event.getY();
	    					////// draw the image
	    					RelativeLayout.LayoutParams  layoutParams;
	    					ImageView imageView = new ImageView(getApplicationContext());
	    					layoutParams = new RelativeLayout.LayoutParams(
	    							RelativeLayout.LayoutParams.WRAP_CONTENT,
	    			                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    					layoutParams.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
	    					
	    			    	imageView.setLayoutParams(layoutParams);
	    			    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    			    	((ViewGroup)v).addView(imageView);	
	    				}
	    				
	    				return false;
	    		
	    			}
	    		});
			
	
		
	/////////////////////////////////// NEXT BUTTON
	    	next.setOnClickListener (new View.OnClickListener() {
				
				// Opens the next level through an intent action string, hides lock_63 on the main
				// screen and writes that lock state to the shared preference file.
				@Override
				public void onClick(View v) {
					
					//launch new screen
					startActivity(new Intent("android.intent.action.FBF1st_63"));
					////////////button sound
		    		MainActivity.btn_sound.start();
		    		/////lock button
					MainActivity.lock_63.setVisibility(View.GONE);
					////////////////////////////here we save the screen displayed/////////////////////////////////////////
				    //get the preference file
				    SharedPreferences preference = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				    SharedPreferences.Editor editor = preference.edit();     
				    //save the visibility of the next level's lock
				  
				     if (MainActivity.lock_63.getVisibility() == View.GONE) {
				      // lock_63 was hidden just above, so View.GONE is what gets stored under the
				      // next level's key.
				      editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF63).toString(), View.GONE); ///unlocked
				    } else{
				     editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF63).toString(), View.VISIBLE); ///locked
				    }
				    editor.commit();    //commit the values
				}
			});
		
			
		
	}


	////////give up button

	public void give_up(View view){
		// Shows the wait counter and hides the give-up button so it cannot be pressed again. It
		// removes rr2 and rr3 and stops the round clock before the second timer starts.
		give_up_count.setVisibility(View.VISIBLE);
    	give_up_wait.setVisibility(View.VISIBLE);
    	give_up.setVisibility(View.GONE);
    	level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		
		///sound
		MainActivity.you_give_up.start();
		
		  // When this second 60-second wait ends, it shows the win result view (checks and RL_3
		  // shown, RL_2 hidden), playing the button sound rather than the well-done sound.
		  countdowntimer2 = new CountDownTimer (60000, 1000) { ///change timer
				public void onTick(long millisUntilFinished) {
					
					// Same whole-second display as the round clock.
					give_up_count.setText("" + millisUntilFinished / 1000);
				}

				public void onFinish() {
					give_up_count.setText("ok");
					/// here results
					green_1.setVisibility(View.VISIBLE);
					green_2.setVisibility(View.VISIBLE);
					RL_3.setVisibility(View.VISIBLE);
					RL_2.setVisibility(View.GONE);
					MainActivity.btn_sound.start();
					
				}

			}.start();
	}
	////////////    level cleared and OKAY buttn
		
	public void level_ok1(View view){
		// Win path: hides RL_2, rr2 and rr3 and shows the checks and RL_3 with the next button. It
		// cancels the round clock so its loss steps cannot follow.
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
	 * Identical steps to level_ok1.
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
		// Relaunches this level and finishes the current instance, so timers, lives and stamped
		// markers reset; onDestroy cancels the old timers.
		startActivity(new Intent((getApplicationContext()), FBF_62.class));  //// change screen
		////////////button sound
		MainActivity.btn_sound.start();
		finish();
		
		
	}

		public void home_button(View view){
		// Pauses the shared background sound before going back to MainActivity.
		startActivity(new Intent((getApplicationContext()), MainActivity.class));  //// change screen
		////////////button sound
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
				
	}
	
	//// return to home screen
	@Override
	  public void onBackPressed() {
		// Back opens the main screen through an action string. Any running countdowntimer2 is
		// cancelled in onDestroy after finish().
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));  //// change screen
		///sound
		MainActivity.back_sound.pause();
		
		MainActivity.btn_sound.start();
		countdowntimer.cancel();	
		finish();
		
	}
	


	@Override
	protected void onDestroy() {
		// Stops both timers so no tick or finish callback changes views or plays sounds once the
		// activity is destroyed.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

};
