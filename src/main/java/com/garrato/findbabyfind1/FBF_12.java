/*
 * Runs one timed level of the game: onCreate starts a 60-second countdown and wires three stacked
 * touch layers rr1, rr2 and rr3, which form a miss chain. Each touch on a layer hides one life,
 * shows the next layer and drops a marker image at the touch point; a touch on rr3, or the
 * countdown reaching zero, ends the round by showing LL_1. The level_ok1 and level_ok2 handlers
 * show the win panel at once, while give_up starts a second 60-second wait that ends on that same
 * panel. The next button opens level 13 and records its unlock in shared preferences. Sounds and
 * the level lock views are static members of MainActivity, and onDestroy cancels whichever timers
 * exist.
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

public class FBF_12 extends Activity{
	
	Button give_up,level_image,level_ok1,level_ok2,try_button,home_button,next;
	
    private TextView time,give_up_count,give_up_wait;
    
    ImageButton life_1,life_2,life_3;
	
    /**
     * Main round timer, created and started in onCreate; it is cancelled on a win, on give-up, on
     * the third miss, on back and in onDestroy, so that its onFinish cannot report a loss after
     * the round has been settled.
     */
    private CountDownTimer countdowntimer;
    
    /**
     * Stays null until give_up runs, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countdowntimer2 = null;
    
    FrameLayout give_up_frame;
    
    RelativeLayout rr1,rr2,rr3,RL_2,RL_3;
    
    ImageView green_1,green_2;
    
    LinearLayout LL_1;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fbf_12);
	    // Decoded only for its width and height, which centre the marker on the touch point; the
	    // marker itself loads the same drawable through getDrawable.
	    final Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancel_oo_oh);
	    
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
	    
	    // The green marks stay hidden until a win or until the give-up wait ends.
	    green_1.setVisibility(View.GONE);
	    green_2.setVisibility(View.GONE);
	    
	    level_image = (Button)findViewById(R.id.level_image);
	    give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
	    
	    try_button = (Button) findViewById(R.id.try_button);
	    home_button = (Button) findViewById(R.id.home_button);
	    next = (Button) findViewById(R.id.next);
	    
	    try_button.setBackgroundResource((R.drawable.try_selector));
	    home_button.setBackgroundResource((R.drawable.home_selector));
	    next.setBackgroundResource((R.drawable.next_selector));
	    
	    // Counts 60000 ms in 1000 ms steps; onTick shows whole seconds left by integer division,
	    // so 59400 ms left displays "59".
	    countdowntimer = new CountDownTimer(60000, 1000){
	        @Override
	        public void onTick(long millisUntilFinished)
	        {
	            time.setText("" + (millisUntilFinished / 1000));
	        }

	        @Override
	        public void onFinish()
	        {
	        	// Writes "0" itself rather than relying on the last tick, then hides rr1, shows
	        	// the LL_1 loss view and hides give_up_frame.
	        	time.setText("0");
	        	rr1.setVisibility(View.GONE);
	        	LL_1.setVisibility(View.VISIBLE);
	        	give_up_frame.setVisibility(View.GONE);
	        	MainActivity.you_lose.start();
	        		    
	        }
	    };
	    countdowntimer.start();
	    

		// First link of the miss chain: any touch event shows rr2 and hides life_1, but only
		// ACTION_DOWN adds a marker. Returning false leaves the event unconsumed.
		rr1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					int x = (int)event.getX();
					int y = (int)event.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView touchImage = new ImageView(FBF_12.this.getApplicationContext());
					
					// Margins are measured inside the touched layout, as getX and getY are.
					// Example: a touch at (200, 300) with a 64x64 picture gives margins 168 and
					// 268, so the marker is centred on the finger.
					params.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);
					touchImage.setLayoutParams(params);
					touchImage.setImageDrawable(FBF_12.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)arg0).addView(touchImage);		
				}

				return false;
			}
		});
		
		
		// Second link: the same steps as rr1, but rr3 is shown and life_2 is hidden.
		rr2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					int x = (int)event.getX();
					int y = (int)event.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView touchImage = new ImageView(FBF_12.this.getApplicationContext());
					
					params.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);
					touchImage.setLayoutParams(params);
					touchImage.setImageDrawable(FBF_12.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)arg0).addView(touchImage);		
				}

				return false;
			}
		});
		
		// The third miss ends the round like a timeout. It shows LL_1, hides the last life and
		// cancels the main timer, so that onFinish does not fire later and play you_lose after
		// you_lose2.
		rr3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				rr1.setVisibility(View.GONE);
	        	LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					
					int x = (int)event.getX();
					int y = (int)event.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					ImageView touchImage = new ImageView(FBF_12.this.getApplicationContext());
					
					params.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);
					touchImage.setLayoutParams(params);
					touchImage.setImageDrawable(FBF_12.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)arg0).addView(touchImage);		
				}

				return false;
			}
		});
		
		//next
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens level 13 through an action string, then hides MainActivity's static
				// lock_13 view. Because the line above has set that lock to GONE, the value saved
				// under LEVEL_SAVE_1STFBF13 in the PREF_1STFBF file follows that state; commit
				// writes it synchronously.
				startActivity(new Intent("android.intent.action.FBF1st_13"));
				MainActivity.btn_sound.start();
				MainActivity.lock_13.setVisibility(View.GONE);
				
				SharedPreferences prefFBF13 = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				
				SharedPreferences.Editor editLevel13 = prefFBF13.edit();
				
				if(MainActivity.lock_13.getVisibility() == View.GONE)
				{
					editLevel13.putInt(getString(R.string.LEVEL_SAVE_1STFBF13).toString(), View.GONE);
				}
				else
				{
					editLevel13.putInt(getString(R.string.LEVEL_SAVE_1STFBF13).toString(), View.VISIBLE);
				}
				
				editLevel13.commit();
			}
		});
		
	}
	
	/**
	 * Gives up the round: the main timer is cancelled, rr2 and rr3 are hidden, and a second
	 * 60-second countdown runs in give_up_count. When it ends, it shows "ok", the green marks and
	 * the RL_3 panel, the same end state as level_ok1.
	 */
	public void give_up(View v){
		
	     give_up_count.setVisibility(View.VISIBLE);
	     give_up_wait.setVisibility(View.VISIBLE);
	     // Hiding the button keeps this method from running twice, since a second call would
	     // replace countdowntimer2 while the first timer kept running.
	     give_up.setVisibility(View.GONE);
	     level_image.setVisibility(View.VISIBLE);
	     rr2.setVisibility(View.GONE);
		 rr3.setVisibility(View.GONE);
		 countdowntimer.cancel();
		 MainActivity.you_give_up.start();
      
      countdowntimer2 = new CountDownTimer(60000, 1000){
          @Override
          public void onTick(long millisUntilFinished)
          {
        	  give_up_count.setText("" + (millisUntilFinished / 1000));
          }

          @Override
          public void onFinish()
          {
        	  give_up_count.setText("ok");
        	  green_1.setVisibility(View.VISIBLE);
        	  green_2.setVisibility(View.VISIBLE);
        	  RL_3.setVisibility(View.VISIBLE); 
        	  RL_2.setVisibility(View.GONE);
        	  MainActivity.btn_sound.start();
              
                  
          }
      };
      countdowntimer2.start();
	        
	    	 	    	
    

	}
	
	/**
	 * Win handler: it swaps RL_2 for RL_3, hides the miss layers, reveals the green marks and
	 * cancels the main timer so a timeout cannot follow the win.
	 */
	public void level_ok1(View v){
		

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
	 * Same steps as level_ok1.
	 */
	public void level_ok2(View v){
		
		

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
	 * Retries by starting a fresh FBF_12, which builds and starts its own timer, then finishes
	 * this one; its onDestroy cancels the old timers.
	 */
	public void try_button(View v){
		
		startActivity(new Intent(getApplicationContext(), FBF_12.class));
		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Returns to MainActivity and pauses the shared back_sound player before this screen is
	 * finished.
	 */
	public void home_button(View v){
		
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}
	

	
    @Override
    public void onBackPressed(){
        
        // Replaces the default back behaviour: it launches the main screen by action string,
        // pauses the background sound, cancels the main timer and finishes. A running
        // countdowntimer2 is left to onDestroy.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
        
    	}
	

    @Override
    protected void onDestroy() {
        // Cancelling here stops tick and finish callbacks from touching the views of a destroyed
        // activity.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
