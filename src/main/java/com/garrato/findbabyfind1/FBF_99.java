/*
 * Runs one timed level with the same flow as FBF_98, differing in its layout, its restart target
 * and the next level it unlocks. A 60-second countdown starts in onCreate, and the layers rr1, rr2
 * and rr3 take successive misses, each costing a life and leaving a cross marker, until the third
 * miss ends the level as lost. level_ok1 and level_ok2 mark a win, and give_up trades the level
 * clock for a 60-second wait before the answer is shown. Shared sounds and lock_100 are static
 * members of MainActivity.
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

public class FBF_99 extends Activity{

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
	 * The level clock is set in onCreate; the give-up clock remains null until give_up runs, which
	 * onDestroy allows for.
	 */
	private CountDownTimer countdowntimer,countdowntimer2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_99);
		// Kept only for its dimensions, which centre each cross marker on the finger.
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
		
		// Counts down one minute in one-second ticks; 30999 ms left shows "30" because the
		// division truncates.
		countdowntimer = new CountDownTimer(60000,1000) {

			@Override
			public void onTick(long l) {

				time.setText("" + l /1000L);

			}

			// On timeout the first miss layer is hidden, LL_1 appears and the give-up frame goes
			// away.
			@Override
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
				
			}

		}.start();

		// First miss. Only the marker placement is limited to ACTION_DOWN; the life loss, the
		// layer change and the sounds run on each delivered event.
		rr1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) 
			{
				// Makes rr2 the active miss layer and removes life one.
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
	           	 	
	           	 	 // Centres the marker on the touch: with a 40x40 bitmap, a tap at (100, 50)
	           	 	 // gives margins of 80 and 30.
	           	 	 params.setMargins(x_cord - pic.getWidth()/2,y_cord - pic.getHeight()/2, 0, 0);
	           	 	 
	           	 	 
	           	 	 imageView.setLayoutParams(params);
	           	 	 imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	           	 
	           	     ((ViewGroup) arg0).addView(imageView);
	            } 
			// Returning false leaves the event unconsumed by this listener.
			return false;
			}  
		     });
		
		// Second miss arms rr3 and removes life two.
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

		// Third miss: the level is lost, the last life and the give-up frame disappear, and the
		// clock is cancelled so its own finish handler does not fire as well.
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
		
		// Opens level 100 by action string and unlocks it through the shared lock view.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent("android.intent.action.FBF1st_100"));
				MainActivity.btn_sound.start();
				MainActivity.lock_100.setVisibility(View.GONE);	
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// lock_100 was set to GONE just before, so GONE is written under the level 100
				// key.
				if(MainActivity.lock_100.getVisibility()== View.GONE)
		            editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF100).toString(),View.GONE);
		        else editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF100).toString(),View.VISIBLE);
				editor.commit();
				}
		});
	}
	/**
	 * Instance fields declared below onCreate, which Java permits.
	 */
	RelativeLayout rr1,rr2,rr3;

	/**
	 * Switches to the give-up path: stops the level clock, clears the later miss layers, shows the
	 * wait text and the level image, and starts a second one-minute timer.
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
		// When this wait finishes it shows "ok", reveals the green answer markers and RL_3, and
		// hides RL_2.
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
	 * Win path: reveals the answer and RL_3, hides RL_2 and the later miss layers, and cancels the
	 * level clock so no later timeout reports a loss.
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
	 * Identical to level_ok1, giving two targets that each complete the level.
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
	 * Starts a new FBF_99 and finishes this one, whose onDestroy then cancels its timers.
	 */
	public void try_button(View v){
		startActivity(new Intent(getApplicationContext(), FBF_99.class));
		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Goes back to MainActivity and pauses the shared background music first.
	 */
	public void home_button(View v){
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Does not call super; it opens MainActivity, pauses the music, cancels the level clock and
	 * finishes.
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
	 * Stops any running clock so its callbacks do not update this activity's views after it is
	 * destroyed.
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
