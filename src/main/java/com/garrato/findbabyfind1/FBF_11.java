/*
 * Runs a timed level in which the player touches the screen to find something within 60 seconds.
 * onCreate binds the views, starts the main countdown and adds touch listeners to the layouts rr1,
 * rr2 and rr3. Each wrong touch removes a life image, places a cross where the finger landed and
 * shows the next layout; the third ends the round, as the countdown does at zero. level_ok1 and
 * level_ok2 show success. give_up starts a 60 second wait before the answer is shown. The next
 * button opens level 12, hides MainActivity's lock_12 view and saves that state in
 * SharedPreferences.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Context;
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

public class FBF_11 extends Activity{

    private TextView time, give_up_count, give_up_wait;
	/**
	 * countdowntimer starts in onCreate. countdowntimer2 is created only by give_up, so it may be
	 * null.
	 */
	private CountDownTimer countdowntimer, countdowntimer2;
	Button give_up;
	RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
	LinearLayout LL_1;
	ImageButton life_1, life_2, life_3;
	Button level_ok1, level_ok2, level_image, try_button, home_button, next;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	
	
	public FBF_11()
	{
		// countdowntimer2 stays null until give_up runs, and onDestroy checks for that before
		// cancelling.
		countdowntimer2 = null;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_11);
		// The bitmap is read only for its size, which is used to centre the cross markers on the
		// touch point.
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
		
		// Both start hidden. They are shown by level_ok1, by level_ok2, or at the end of the
		// give-up wait.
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
		
		// 60 sec timer countdown
        countdowntimer = new CountDownTimer(60000, 1000)
        {
        	@Override
        	public void onTick(long millisUntilFinished)
        	{
        		// Shows whole seconds left: 42700 ms becomes "42" by integer division.
        		time.setText("" + millisUntilFinished / 1000);
        	}

    		@Override
    		public void onFinish()
    		{
    			// The last tick may still show 1, so the label is set to 0 here.
    			time.setText("0");
    			// The timeout hides rr1, shows LL_1 and hides the give-up controls. The third
    			// wrong touch does the same.
    			rr1.setVisibility(View.GONE);
    			LL_1.setVisibility(View.VISIBLE);
    			give_up_frame.setVisibility(View.GONE);
    			MainActivity.you_lose.start();
    		}
    	}.start();

        
   	   	rr1.setOnTouchListener(new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
					
					// INCORRECT FIRST TOUCH
					rr2.setVisibility(View.VISIBLE);
					life_1.setVisibility(View.GONE);
					MainActivity.btn_sound.start();
					MainActivity.oo_oh.start();
					
					
			        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			        	int x = (int)event.getX();
			        	int y = (int)event.getY();
			        	RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			        	ImageView i = new ImageView(getApplicationContext());
			    		 // Margins are the touch point minus half the image size. A touch at (120,
			    		 // 300) with a 48 by 48 image gives margins 96 and 276, so the cross is
			    		 // centred on the finger.
			    		 pm.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
			    		 i.setLayoutParams(pm);
			    		 i.setImageDrawable(getResources().getDrawable(
			    			 R.drawable.cancel_oo_oh));
			        	((ViewGroup) v ).addView(i);    	
			        } 
		           return false;
		        }         
		    });   
   	   	
    	rr2.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
						
						// INCORRECT SECOND TOUCH
						rr3.setVisibility(View.VISIBLE);
						// The second life image goes, and rr3 becomes visible for the last wrong
						// touch.
						life_2.setVisibility(View.GONE);
						MainActivity.btn_sound.start();
						MainActivity.oo_oh.start();
						
						
				        
				        if (event.getAction() == MotionEvent.ACTION_DOWN) {
				        	int x = (int)event.getX();
				        	int y = (int)event.getY();
				        	RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        	ImageView i = new ImageView(getApplicationContext());
				    		 pm.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
				    		 i.setLayoutParams(pm);
				    		 i.setImageDrawable(getResources().getDrawable(
				    			 R.drawable.cancel_oo_oh));
				        	((ViewGroup) v ).addView(i);    	
				        } 
			           return false;
			        }         
			    });
   	   	
    	rr3.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
						
						// INCORRECT THIRD TOUCH
						rr1.setVisibility(View.GONE);
						LL_1.setVisibility(View.VISIBLE);
						life_3.setVisibility(View.GONE);
						give_up_frame.setVisibility(View.GONE);
						MainActivity.btn_sound.start();
						MainActivity.you_lose2.start();
						countdowntimer.cancel();
						
						
				        
				        if (event.getAction() == MotionEvent.ACTION_DOWN) {
				        	int x = (int)event.getX();
				        	int y = (int)event.getY();
				        	RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        	ImageView i = new ImageView(getApplicationContext());
				    		 pm.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
				    		 i.setLayoutParams(pm);
				    		 i.setImageDrawable(getResources().getDrawable(
				    			 R.drawable.cancel_oo_oh));
				        	((ViewGroup) v ).addView(i);    	
				        } 
			           return false;
			        }         
			    });
    	
        // Button method for NEXT 
        next.setOnClickListener(new View.OnClickListener()
        {
        	@Override
            public void onClick(View v) 
        	{
        		// Opens level 12 by its action name. This screen is not finished, so it stays on
        		// the back stack.
        		Intent next = new Intent("android.intent.action.FBF1st_12");
        		startActivity(next);
        		MainActivity.btn_sound.start();
        		// Hides the lock view held in a static field on MainActivity, so the change shows
        		// as soon as that screen is displayed again.
        		MainActivity.lock_12.setVisibility(View.GONE);
        		
        		// initializing SharedPrefs
        		SharedPreferences sp = getSharedPreferences(getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);    
        		SharedPreferences.Editor editorLevel = sp.edit();
        		
        		// lock_12 was set to GONE just above, so this test is true and View.GONE is stored
        		// under the LEVEL_SAVE_1STFBF12 key.
        		if(MainActivity.lock_12.getVisibility() == View.GONE){
        		
        		editorLevel.putInt(getString(R.string.LEVEL_SAVE_1STFBF12).toString(), View.GONE);
        		} else {
        		
        			editorLevel.putInt(getString(R.string.LEVEL_SAVE_1STFBF12).toString(), View.VISIBLE);
        		}
        		// commit writes the change synchronously before the click handler returns.
        		editorLevel.commit();
        		
        	}
        });
	}

	// Button method for give up
	public void give_up(View w)
	{
		// Shows the wait countdown and the level image, and hides the give-up button and the
		// layers rr2 and rr3.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		// Stops the main timer so it cannot show the losing screen during the wait.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		// 60 sec timer countdown
    	countdowntimer2 = new CountDownTimer(60000, 1000){
    	
    	@Override
    	public void onTick(long millisUntilFinished)
    	{
    		give_up_count.setText("" + millisUntilFinished / 1000);
    	}

		@Override
		public void onFinish()
		{
			// When the wait ends, the answer is revealed: green markers and RL_3 shown, RL_2
			// hidden.
			give_up_count.setText("ok");
			green_1.setVisibility(View.VISIBLE);
			green_2.setVisibility(View.VISIBLE);
			RL_3.setVisibility(View.VISIBLE);
			RL_2.setVisibility(View.GONE);
			MainActivity.btn_sound.start();
		}
	}.start();
	}
   	
	// Button method for level image
	public void level_ok1(View j)
	{
		// level_ok2 performs these same steps, so either button produces the same success screen.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		// Cancelling stops the timeout from replacing the success screen later.
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
		
       	 }
	
	// Button method for level image
		public void level_ok2(View k)
		{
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
		
		// Button method for try
		public void try_button(View p)
		{

			// The fresh instance's onCreate resets the lives, removes the markers and restarts the
			// 60 second timer.
			Intent i = new Intent(getApplicationContext(),
					FBF_11.class);
			// This instance is finished, so it does not stay on the back stack beneath the
			// restarted level.
			startActivity(i);
			MainActivity.btn_sound.start();
			finish();
		}
		
		// Button method for home
		public void home_button(View q)
		{

			Intent i = new Intent(getApplicationContext(),
					MainActivity.class);

			startActivity(i);
			// back_sound is paused, not stopped. finish leads to onDestroy, which cancels the
			// timers.
			MainActivity.back_sound.pause();
			MainActivity.btn_sound.start();
			finish();

		}
		 // back button of the phone
		 @Override
		 public void onBackPressed() 
		 {
	      		// Goes to the main screen by its action name, not by the default back behaviour,
	      		// then finishes this screen.
	      		final Intent i = new Intent("android.intent.action.MAINACTIVITY");
	      		startActivity(i);
	      		MainActivity.back_sound.pause();
	      		MainActivity.btn_sound.start();
	      		countdowntimer.cancel();
	      		finish();
		 }

		@Override
		protected void onDestroy() {
			// Cancelling keeps timer callbacks from updating views after the activity is
			// destroyed. countdowntimer2 is null unless give_up has run.
			countdowntimer.cancel();
			if (countdowntimer2 != null) {
				countdowntimer2.cancel();
			}
			super.onDestroy();
		}
}
