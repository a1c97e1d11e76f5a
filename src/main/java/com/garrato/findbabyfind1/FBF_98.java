/*
 * Runs one timed level in which the player must find the right spot. A 60-second countdown starts
 * in onCreate, and any touch on the play area counts as a miss: it drops a cross marker, removes a
 * life and, on the third miss, ends the level as lost. The touch layers rr1, rr2 and rr3 form the
 * miss chain, each one revealing the next. level_ok1 and level_ok2 end the level as won, and
 * give_up swaps the main clock for a second 60-second wait that then reveals the answer. Sounds
 * and the next level's lock view are static members of MainActivity, and both timers are cancelled
 * in onDestroy.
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

public class FBF_98 extends Activity{

	private TextView time,give_up_count,give_up_wait;
	Button give_up,level_ok1,level_ok2,try_button,home_button,next;
	Button level_image;
	FrameLayout give_up_frame;
	ImageButton life_1,life_2,life_3;
	ImageView green_1,green_2;
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;
	/**
	 * countdowntimer is the level clock created in onCreate; countdowntimer2 stays null until
	 * give_up creates it, which is why onDestroy null-checks only the second one.
	 */
	private CountDownTimer countdowntimer,countdowntimer2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_98);
		// Decoded only to read the marker's width and height, so each cross can be centred on the
		// touch point.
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
		life_1 = (ImageButton) findViewById (R.id.life_1);
		life_2 = (ImageButton) findViewById (R.id.life_2);
		life_3 = (ImageButton) findViewById (R.id.life_3);
		level_ok1 = (Button) findViewById(R.id.level_ok1);
		level_ok2 = (Button) findViewById(R.id.level_ok2);
		green_1 = (ImageView) findViewById(R.id.green_1);
		green_2 = (ImageView) findViewById(R.id.green_2);
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image= (Button) findViewById(R.id.level_image);
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
		try_button = (Button) findViewById (R.id.try_button);
		home_button = (Button) findViewById (R.id.home_button);
		next = (Button) findViewById (R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		// Runs 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left by
		// integer division, so 59400 ms remaining reads "59".
		countdowntimer = new CountDownTimer(60000,1000) {

			@Override
			public void onTick(long l) {

				time.setText("" + l /1000L);

			}

			// Time ran out: hides the first touch layer so misses stop registering there, shows
			// LL_1 and removes the give-up option.
			@Override
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
				
			}

		}.start();

		// First miss. The visibility, life and sound steps run for every touch event this listener
		// receives, while the marker is added only on ACTION_DOWN.
		rr1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				// Arms the second miss layer and removes the first life icon.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
		       if(event.getAction() == MotionEvent.ACTION_DOWN)
		       {
		                int x_cord = (int)event.getX();
		                int y_cord = (int)event.getY();
		           	 
		         android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	           	 ImageView imageView = new ImageView(getApplicationContext());
	           	 	
	           	 	 // Offsets the marker by half the bitmap size so its centre sits on the touch;
	           	 	 // a tap at (200, 300) with a 64x64 bitmap gives left and top margins of 168
	           	 	 // and 268.
	           	 	 params.setMargins(x_cord - pic.getWidth()/2,y_cord - pic.getHeight()/2, 0, 0);
	           	 	 
	           	 	 
	           	 	 imageView.setLayoutParams(params);
	           	 	 imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	           	 
	           	     ((ViewGroup) arg0).addView(imageView);
	            } 
			// Returning false leaves the event unconsumed by this listener.
			return false;
			}  
		     });
		
		// Second miss: arms rr3 and removes the second life; the marker placement matches rr1's.
		rr2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
		       if(event.getAction() == MotionEvent.ACTION_DOWN)
		       {
		                int x_cord = (int)event.getX();
		                int y_cord = (int)event.getY();
		           	 
		         android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	           	 ImageView imageView = new ImageView(getApplicationContext());
	           	 	 params.setMargins(x_cord - pic.getWidth()/2,y_cord - pic.getHeight()/2, 0, 0);
	           	 	 imageView.setLayoutParams(params);
	           	 	 imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	           	 
	           	     ((ViewGroup) arg0).addView(imageView);
	            } 
			return false;
			}  
		     });			

		// Third miss ends the level as lost: hides rr1, shows LL_1, removes the last life and the
		// give-up frame, and stops the level clock so its onFinish does not also run.
		rr3.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
		       if(event.getAction() == MotionEvent.ACTION_DOWN)
		       {
		                int x_cord = (int)event.getX();
		                int y_cord = (int)event.getY();
		           	 
		         android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	           	 ImageView imageView = new ImageView(getApplicationContext());
	           	 	 params.setMargins(x_cord - pic.getWidth()/2,y_cord - pic.getHeight()/2, 0, 0);
	           	 	 imageView.setLayoutParams(params);
	           	 	 imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	           	 
	           	     ((ViewGroup) arg0).addView(imageView);
	            } 
			return false;
			}  
		     });
		
		// Launches the next level by its action string, then unlocks it in MainActivity and saves
		// that lock state.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent("android.intent.action.FBF1st_99"));
				MainActivity.btn_sound.start();
				MainActivity.lock_99.setVisibility(View.GONE);	
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// lock_99 was set to GONE just above, so the GONE branch is the one taken and GONE
				// is stored under the level 99 key.
				if(MainActivity.lock_99.getVisibility()== View.GONE)
		            editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF99).toString(),View.GONE);
		        else editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF99).toString(),View.VISIBLE);
				// commit writes the preferences to storage before returning.
				editor.commit();
				}
		});
	}
	/**
	 * Declared after onCreate but still ordinary instance fields, since Java allows field
	 * declarations anywhere in the class body.
	 */
	RelativeLayout rr1,rr2,rr3;

	/**
	 * Gives up: hides the give-up button, shows the wait text and the level image, drops the later
	 * miss layers, stops the level clock and starts a separate 60-second wait.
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
		// Overwrites any earlier reference in countdowntimer2; when the wait ends it shows "ok",
		// the green markers and RL_3, and hides RL_2.
		countdowntimer2 = new CountDownTimer(60000,1000) {

			@Override
			public void onTick(long l) {

				give_up_count.setText("" + l /1000L);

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
	 * Level won: hides RL_2 and the later miss layers, reveals the answer markers and RL_3, and
	 * stops the level clock so it cannot report a loss afterwards.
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
	 * Performs the same steps as level_ok1, so either target finishes the level.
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
	 * Restarts the level by launching a fresh FBF_98 and finishing this one; onDestroy then
	 * cancels this instance's timers.
	 */
	public void try_button(View v){
		startActivity(new Intent(getApplicationContext(), FBF_98.class));
		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Returns to MainActivity and pauses its shared background music before closing this level.
	 */
	public void home_button(View v){
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Replaces the default back behaviour without calling super: opens MainActivity by action
	 * string, pauses the music, stops the level clock and finishes.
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
	 * Cancels both clocks so their callbacks stop updating this activity's views; countdowntimer
	 * is always set once onCreate has run, while countdowntimer2 is set only after give_up.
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
