/*
 * Runs one timed level in which the player touches the screen to find a spot: onCreate binds the
 * views, starts a 60-second countdown and wires touch listeners on three layouts, rr1, rr2 and
 * rr3. A touch on rr1 reveals rr2 and a touch on rr2 reveals rr3, each removing one life icon and
 * dropping a cross at the finger. A touch on rr3, or the countdown running out, shows the LL_1
 * panel instead. The level_ok handlers and give_up stop the countdown and lead to the RL_3 panel
 * with the green marks. Sounds and the next-level lock are static members of MainActivity that
 * this class shares.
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

public class FBF_87 extends Activity {
	
	
	/**
	 * Bound in onCreate; level_image, RL_3 and the green marks form the panel reached on success
	 * or after the give-up wait, while LL_1 is shown when time or the last life runs out.
	 */
	Button home_button, try_button, next, level_image, level_ok1, level_ok2, give_up;
	FrameLayout give_up_frame;
	RelativeLayout RL_2, RL_3;
	LinearLayout LL_1;
	ImageView green_1, green_2;
	/**
	 * Touch chain: a touch on rr1 reveals rr2, one on rr2 reveals rr3, and one on rr3 ends the
	 * round, hiding life_1, life_2 and life_3 in that order.
	 */
	RelativeLayout rr1, rr2, rr3;
	ImageButton life_1, life_2, life_3;
	private TextView time, give_up_count, give_up_wait;

	/**
	 * Main 60-second round timer, started in onCreate and cancelled on success, on the third miss,
	 * on give-up, on back and in onDestroy.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Give-up wait timer; it stays null until give_up runs, which is why onDestroy checks it.
	 */
	private CountDownTimer countdowntimer2 = null;
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_87);
		
		
		// Decoded only to read the cross's pixel size for centring; the listeners below capture
		// this local and draw the cross from the same drawable resource.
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
          
           // The green marks stay hidden until a level_ok handler runs or the give-up wait
           // finishes.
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
    
    
	// Ticks once a second for 60 seconds; integer division shows whole seconds left, so 59400 ms
	// remaining displays 59.
	countdowntimer = new CountDownTimer(60000, 1000){

		
		@Override
		public void onTick(long millisUntilFinished) {
		time.setText(""+millisUntilFinished / 1000);
			
		}
		
		@Override
		public void onFinish() {
			time.setText("0");
			
			
			// Time ran out: gives the same end panel as a touch on rr3, but plays you_lose and
			// leaves the remaining life icons in place.
			rr1.setVisibility(View.GONE);
            LL_1.setVisibility(View.VISIBLE);
            give_up_frame.setVisibility(View.GONE);
            
           MainActivity.you_lose.start();
			
		}
	}.start();	

	
	// Everything before the ACTION_DOWN check runs for each touch event delivered to rr1, so the
	// layer switch, lost life and sounds are not limited to the finger going down.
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
	        		       
	        // A margin equal to the touch point minus half the bitmap size centres the cross on
	        // the finger; for a 40-pixel-wide cross touched at x = 100, the left margin is 80.
	        layoutParams.setMargins((x - pic.getWidth()/2),
	        		(y - pic.getHeight()/2),
	        		0,
	        		0);
	        
	        image.setLayoutParams(layoutParams);
	        image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	        ((ViewGroup)v).addView(image);
	       
	        
	        
	    }
	
    // Returning false leaves the event unconsumed by this listener, so the view's own touch
    // handling still runs.
    return false;
	        }});
		
		
		// Second miss: reveals rr3 and removes life_2, drawing the cross on rr2 exactly as the rr1
		// listener does.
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
		
		
		// Third miss gives the same panel as the timer's onFinish, and also removes life_3, plays
		// you_lose2 and cancels the countdown so that onFinish does not fire later.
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
		
	// Starts the next level through its intent action string, then unlocks it on MainActivity's
	// shared lock view.
	next.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(new Intent("android.intent.action.FBF1st_88"));
			MainActivity.btn_sound.start();
			
			// unlock the next level and store the lock's visibility
			MainActivity.lock_88.setVisibility(View.GONE);
	        SharedPreferences settings_data = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings_data.edit();
	        
	        // The lock was just set to GONE, so this branch stores GONE under the level-88 key in
	        // the PREF_1STFBF file; commit writes the change synchronously.
	        if(MainActivity.lock_88.getVisibility()== View.GONE){
	        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF88).toString(), View.GONE);
	        }
	        else{
	        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF88).toString(), View.VISIBLE);
	        }
	        
	        editor.commit();
			
		}
	});
	}
	

/**
 * Stops the round, hides rr2 and rr3 and runs a 60-second wait counted down in give_up_count; only
 * when the wait finishes does RL_3 with the green marks replace RL_2.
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
	

	
    // Kept in a field so that onDestroy can cancel it if the activity closes during the wait.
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
 * Success: swaps RL_2 for RL_3, shows the green marks and level_image, hides both ok buttons and
 * cancels the countdown so its loss path in onFinish cannot run.
 */
public void level_ok1(View view){
	
	RL_2.setVisibility(View.GONE);
	rr2.setVisibility(View.GONE);
	rr3.setVisibility(View.GONE);
	
	level_image.setVisibility(View.VISIBLE);
	RL_3.setVisibility(View.VISIBLE);
	green_1.setVisibility(View.VISIBLE);
	green_2.setVisibility(View.VISIBLE);
	
	level_ok1.setVisibility(View.GONE);
	level_ok2.setVisibility(View.GONE);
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
	
	level_ok1.setVisibility(View.GONE);
	level_ok2.setVisibility(View.GONE);
	
	countdowntimer.cancel();
	
	MainActivity.btn_sound.start();
	MainActivity.welldone.start();
	
}

/**
 * Opens a fresh copy of this level. This instance is finished here.
 */
public void try_button(View view){
	
	startActivity(new Intent(getApplicationContext(), FBF_87.class));
	MainActivity.btn_sound.start();
	finish();
	
	
}

/**
 * Returns to MainActivity, pausing its background sound before the click sound; the timers are
 * left for onDestroy to cancel after finish.
 */
public void home_button(View view){
	
	startActivity(new Intent(getApplicationContext(), MainActivity.class));
	MainActivity.back_sound.pause();
	MainActivity.btn_sound.start();
	finish();
}
@Override
public void onBackPressed(){
	// Unlike home_button, this opens MainActivity by intent action and cancels the countdown here;
	// the give-up timer is cancelled only in onDestroy.
	startActivity(new Intent("android.intent.action.MAINACTIVITY"));
	MainActivity.back_sound.pause();
	MainActivity.btn_sound.start();
	
	countdowntimer.cancel();
	finish();
}


@Override
protected void onDestroy() {
	// countdowntimer is set in onCreate, but countdowntimer2 exists only after give_up, hence the
	// null check.
	countdowntimer.cancel();
	if (countdowntimer2 != null) {
		countdowntimer2.cancel();
	}
	super.onDestroy();
}

}
