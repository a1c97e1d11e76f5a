/*
 * Runs one timed level. onCreate starts a 60-second countdown, and touches move through three
 * layouts: rr1 reveals rr2, rr2 reveals rr3, and rr3 ends the round. Each of those touches hides
 * one of the life_1 to life_3 icons and adds the cancel_oo_oh image at the touch point. Running
 * out of time or touching rr3 hides rr1, shows LL_1 and stops play. level_ok1 and level_ok2
 * instead stop the countdown and reveal the green marks and RL_3. give_up swaps the countdown for
 * a second 60-second timer that reveals the same marks when it ends. next opens the following
 * level and saves its unlocked state to shared preferences.
 */
package com.garrato.findbabyfind1;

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

public class FBF_85 extends Activity{	
		
	  /**
	   * Shows the seconds left on the main countdown, rewritten on every tick.
	   */
	  private TextView time;
	  /**
	   * Shows the seconds left on the give-up timer, then the text ok once that timer finishes.
	   */
	  private TextView give_up_count;
	  private TextView give_up_wait;
	  /**
	   * countdowntimer is started in onCreate, so later handlers can cancel it. countdowntimer2
	   * stays null until give_up runs, which is why onDestroy checks it first.
	   */
	  private CountDownTimer countdowntimer,countdowntimer2 = null;	  
	  
	  RelativeLayout rr1, rr2, rr3,RL_2,RL_3;
	  LinearLayout LL_1;
	  ImageButton life_1, life_2, life_3;
	  Button level_ok1, level_ok2,give_up,level_image;
	  Button try_button, home_button,next;
	  ImageView green_1, green_2;
	  FrameLayout give_up_frame;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which search this layout and would return
		// null without it.
		setContentView(R.layout.fbf_85);		
	
		 // initialize touch picture
        
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
       
		//time count 60 sec
		time = (TextView) findViewById(R.id.count);
		
		//give up time
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);
		give_up = (Button) findViewById(R.id.give_up);
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
		LL_1 = (LinearLayout) findViewById(R.id.LL_1);
		// level finding layout		
		rr1 = (RelativeLayout) findViewById(R.id.rr1);
		rr2 = (RelativeLayout) findViewById(R.id.rr2);
		rr3 = (RelativeLayout) findViewById(R.id.rr3);
		life_1 = (ImageButton) findViewById(R.id.life_1);
		life_2 = (ImageButton) findViewById(R.id.life_2);
		life_3 = (ImageButton) findViewById(R.id.life_3);
		//finding level layout
		level_ok1 = (Button) findViewById(R.id.level_ok1);
		level_ok2 = (Button) findViewById(R.id.level_ok2);
		
		green_1 = (ImageView) findViewById(R.id.green_1);
		green_2 = (ImageView) findViewById(R.id.green_2);
		// The green marks start hidden; only level_ok1, level_ok2 and the give-up timer's finish
		// show them again.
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

	    // 60 000 ms in total with a 1 000 ms interval, so onTick runs about once a second and
	    // onFinish runs once at the end.
	    countdowntimer = new CountDownTimer(60 * 1000, 1000) {

	    	/* (non-Javadoc)
	    	 * @see android.os.CountDownTimer#onFinish()
	    	 */
	    	@Override
	    	public void onFinish() {
	    		// onFinish writes 0 itself rather than relying on a last onTick.
	    		time.setText("0");
	    		
	    		// Time ran out: this is the same end state that a touch on rr3 produces.
	    		rr1.setVisibility(View.GONE);
	    		LL_1.setVisibility(View.VISIBLE);
	    		give_up_frame.setVisibility(View.GONE);
	    		//you lose sound
	    		MainActivity.you_lose.start();
	    	}

	    	/* (non-Javadoc)
	    	 * @see android.os.CountDownTimer#onTick(long)
	    	 */
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    		// Integer division drops the fraction, e.g. 42 750 ms left shows 42.
	    		time.setText(""+millisUntilFinished / 1000);
	    	}
	    }.start();
	    
	    //level 1
	    
	    rr1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Every event delivered here, not only ACTION_DOWN, reveals rr2, hides life_1 and
				// plays both sounds. Only the marker below is limited to the press.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				// button touch sound
				MainActivity.btn_sound.start();
				//wrong touch sound
				MainActivity.oo_oh.start();
				
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     
                     // The coordinates are relative to v, the same view the marker is added to, so
                     // no offset conversion is needed.
                     int x = (int) event.getX();
                     int y = (int) event.getY();
                     
                     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                     ImageView imageView = new ImageView(getApplicationContext());
                     
                     // Shifting by half the bitmap centres the image on the touch. With a 64×64
                     // bitmap and a touch at (200, 150), the margins are (168, 118). pic is
                     // decoded only to supply this size.
                     params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0); // centering on touch                                 
                     imageView.setLayoutParams(params);
                     
                     imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                     
                     ((ViewGroup)v).addView(imageView);
                      
                     }
                    
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after this listener.
				return false;
			}
			
		});
	    
	    //level 2
	    rr2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern as rr1, one step further: rr3 appears and life_2 goes.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				// button touch sound
				MainActivity.btn_sound.start();
				//wrong touch sound
				MainActivity.oo_oh.start();
				
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     
                     int x = (int) event.getX();
                     int y = (int) event.getY();
                     
                     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                     ImageView imageView = new ImageView(getApplicationContext());
                     
                     params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0); // centering on touch                                 
                     imageView.setLayoutParams(params);
                     
                     imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                     
                     ((ViewGroup)v).addView(imageView);
                      
                     }
				return false;
			}
		});
	    
	    //level 3
	    rr3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The third touch ends the round, with the same visibility changes the countdown's
				// onFinish makes.
				rr1.setVisibility(View.GONE);
	    		LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				// button touch sound
				MainActivity.btn_sound.start();
				//wrong touched sound
				MainActivity.you_lose2.start();
				
				// Cancelled so that onFinish cannot later replay you_lose over this loss.
				countdowntimer.cancel();
				
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     
                     int x = (int) event.getX();
                     int y = (int) event.getY();
                     
                     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                     ImageView imageView = new ImageView(getApplicationContext());
                     
                     params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0); // centering on touch                                 
                     imageView.setLayoutParams(params);
                     
                     imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                     
                     ((ViewGroup)v).addView(imageView);
                      
                     }
				return false;
			}
		});
	    
	  //Next button
		next.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Launches the next level by action string, which needs an activity registered for
				// that action.
				Intent startnextscreen= new Intent("android.intent.action.FBF1st_86");
				startActivity(startnextscreen);
				// button touch sound
				MainActivity.btn_sound.start();
				
				MainActivity.lock_86.setVisibility(View.GONE);
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
	            Editor editor = pref.edit();
				// lock_86 was set to GONE just above on this same thread, so this check takes the
				// first branch and stores View.GONE.
				if(MainActivity.lock_86.getVisibility() == View.GONE){
	            	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF86).toString(), View.GONE);			
				} else {
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF86).toString(), View.VISIBLE);
				}
			    // commit writes synchronously, before the handler returns.
			    editor.commit();
				
			}
		});
	    
		    
	}

	//method for give up button in the finding level layout 
	public void give_up(View v){
		// Takes one View, the signature a layout onClick handler needs. Hiding give_up below means
		// that button cannot be pressed again during the wait.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		
		 // Without this cancel, the main countdown could finish during the wait and show LL_1.
		 countdowntimer.cancel();
		 
		 MainActivity.you_give_up.start();
		 
		    
		    // Stored in a field so onDestroy can cancel it. When it ends, it reveals what
		    // level_ok1 reveals.
		    countdowntimer2 = new CountDownTimer(60 * 1000, 1000) {

		    	/* (non-Javadoc)
		    	 * @see android.os.CountDownTimer#onFinish()
		    	 */
		    	@Override
		    	public void onFinish() {
		    		// The wait is over: the answer is shown, with RL_3 taking RL_2's place.
		    		give_up_count.setText("ok");		    		
		    		green_1.setVisibility(View.VISIBLE);
		    		green_2.setVisibility(View.VISIBLE);
		    		RL_3.setVisibility(View.VISIBLE);		    		
		    		RL_2.setVisibility(View.GONE);
		    		
		    		// button touch sound
		    		MainActivity.btn_sound.start();
		    		
		    	}

		    	/* (non-Javadoc)
		    	 * @see android.os.CountDownTimer#onTick(long)
		    	 */
		    	@Override
		    	public void onTick(long millisUntilFinished) {
		    		give_up_count.setText(""+millisUntilFinished / 1000);
		    		
		    	}
		    }.start();
	}
	
	//method for level ok buttons in the finding level layout
	public void level_ok1(View v){
		// A win closes rr2, rr3 and RL_2 and cancels the countdown, so its onFinish cannot show
		// LL_1 afterwards.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		// button touch sound
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}
	
	//method for level ok buttons in the finding level layout
	public void level_ok2(View v){
		// Identical to level_ok1.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		// button touch sound
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}
	
	public void try_button(View v){
		// Restarts by launching a fresh FBF_85 and finishing this one. This instance's timers are
		// cancelled in its onDestroy.
		startActivity(new Intent(getApplicationContext(), FBF_85.class));
		// button touch sound
		MainActivity.btn_sound.start();
		finish();
	}
	
	public void home_button(View v){		
		// Pauses MainActivity's background sound. countdowntimer2, if started, is left for
		// onDestroy to cancel.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		//background paused
		MainActivity.back_sound.pause();
		// button touch sound
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}
	
	//for back button
		@Override
		public void onBackPressed() {
			// Reaches the main screen by action string rather than by class, with the same cleanup
			// as home_button.
			startActivity(new Intent("android.intent.action.MAINACTIVITY"));
			//background paused
			MainActivity.back_sound.pause();
			// button touch sound
			MainActivity.btn_sound.start();
			countdowntimer.cancel();
			finish();
		}
	
		@Override
		protected void onDestroy() {
			// Stops timer callbacks from touching views or playing sounds after the activity is
			// gone.
			countdowntimer.cancel();
			if (countdowntimer2 != null) {
				countdowntimer2.cancel();
			}
			super.onDestroy();
		}

}
