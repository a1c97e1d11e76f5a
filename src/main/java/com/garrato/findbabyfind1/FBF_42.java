/*
 * Runs one timed level: a 60-second countdown starts in onCreate, and touches on the layers rr1,
 * rr2 and rr3 each cost a life and drop a cross marker at the touch point. The third wrong touch,
 * or the countdown reaching zero, shows the loss panel LL_1. level_ok1 and level_ok2 win the level
 * by stopping the countdown and showing RL_3 with the green markers. give_up stops the countdown
 * and starts a second 60-second wait that reveals the same screen. Sounds and the level-43 lock
 * view are static members of MainActivity, and onDestroy cancels both timers.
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

@SuppressWarnings("deprecation")
public class FBF_42 extends Activity {
	//	Define
	private TextView time;
	/**
	 * Level clock. Every path that ends or leaves the level cancels it, so its onFinish can't show
	 * the loss panel after the result is already set.
	 */
	private CountDownTimer countdowntimer;
	private TextView give_up_count;
	private TextView give_up_wait;
	/**
	 * Created only by give_up. The null check in onDestroy covers levels that end without giving
	 * up.
	 */
	private CountDownTimer countdowntimer2 = null;
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	/**
	 * Each wrong-touch layer hides one of these: rr1 hides life_1, rr2 hides life_2 and rr3 hides
	 * life_3.
	 */
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	Button level_ok1;
	Button level_ok2;
	
	ImageView green_1;
	ImageView green_2;
	Button level_image;
	
	FrameLayout give_up_frame;
	Button try_button;
	Button home_button;
	Button next;
	Button give_up;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// findViewById below needs the layout inflated first. The decoded bitmap serves only to
		// measure the marker for centring.
		setContentView(R.layout.fbf_42);
		//	Wrong-touch marker image
		final Bitmap pic = BitmapFactory.decodeResource(FBF_42.this.getResources(),R.drawable.cancel_oo_oh);
		
		//	FindViewById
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
		
		//	Life
		life_1 = (ImageButton)findViewById(R.id.life_1);
		life_2 = (ImageButton)findViewById(R.id.life_2);
		life_3 = (ImageButton)findViewById(R.id.life_3);
		
		// Level OK
		level_ok1 = (Button)findViewById(R.id.level_ok1);
		level_ok2 = (Button)findViewById(R.id.level_ok2);
		
		// Level Image
		green_1 = (ImageView)findViewById(R.id.green_1);
		green_2 = (ImageView)findViewById(R.id.green_2);
		// The green markers stay hidden until a win or the end of the give-up wait.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image = (Button)findViewById(R.id.level_image);
		
		// Give UP
		give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
		try_button = (Button)findViewById(R.id.try_button);
		home_button = (Button)findViewById(R.id.home_button);
		next = (Button)findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		
		//	Timer
		countdowntimer = new CountDownTimer(60000, 1000) {
		      public void onTick(long millisUntilFinished) {
		              time.setText(""+millisUntilFinished/1000);
		      }
		      // A final tick may still show 1, hence the explicit 0. The timeout hides rr1 and the
		      // give-up frame and shows LL_1, as a third wrong touch does, but does not hide
		      // life_3.
		      public void onFinish() {
		              time.setText("0");
		              rr1.setVisibility(View.GONE);
					  LL_1.setVisibility(View.VISIBLE);
					  give_up_frame.setVisibility(View.GONE);
					  MainActivity.you_lose.start();
		      }
		}.start();

		//	Touch x2
		rr1.setOnTouchListener(new OnTouchListener(){
			// Only the marker is limited to ACTION_DOWN; the visibility changes and sounds run on
			// every event this view receives. A first wrong touch reveals rr2 and removes life_1.
			public boolean onTouch(View view, MotionEvent event) {
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int x = (int)event.getX();
					int y = (int)event.getY();					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					// Offsets the marker by half its size so it is centred on the touch: a 48x48
					// bitmap touched at (100, 150) gets margins (76, 126).
					lp.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(image);		
				}
				// Returning false does not consume the event, so the view's own onTouchEvent still
				// runs.
				return false;
			}
		});
		rr2.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				// A second wrong touch reveals rr3 and removes life_2. The marker lands in rr2,
				// the view passed to this listener.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int x = (int)event.getX();
					int y = (int)event.getY();					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					lp.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(image);		
				}
				return false;
			}
		});
		//	Touch x1
		rr3.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				// A third wrong touch ends the level like the timeout. Cancelling the countdown
				// prevents a second loss sound from its onFinish.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();				
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int x = (int)event.getX();
					int y = (int)event.getY();					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ImageView image = new ImageView(getApplicationContext());
					lp.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(image);		
				}
				return false;
			}
		});		
		//	Next
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resolved through an intent filter on the action string. This activity is not
				// finished, so it remains on the back stack.
				startActivity(new Intent("android.intent.action.FBF1st_43"));
				MainActivity.btn_sound.start();
				// The lock is hidden before the visibility check below, so the check reads the
				// updated state.
				MainActivity.lock_43.setVisibility(View.GONE);
				SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				final Editor editor = prefs.edit();
				/******** Level Save *********/	
				if(MainActivity.lock_43.getVisibility() == View.GONE){
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF43).toString(), View.GONE);
				} else{
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF43).toString(), View.VISIBLE);
				}
				// commit writes synchronously before returning.
				editor.commit();
			}
		});	
	}
	/**
	 * A View-taking handler, as used by a layout onClick. It removes the deeper layers, stops the
	 * countdown so no loss can follow, and starts the 60-second wait for the answer screen.
	 */
	public void give_up(View view){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		// Hiding the button prevents a second wait timer from replacing countdowntimer2.
		give_up.setVisibility(View.GONE);
		
		level_image.setVisibility(View.VISIBLE);
		
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		
		MainActivity.you_give_up.start();
		// Kept in the field so onDestroy can stop it if the activity closes during the wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
		      public void onTick(long millisUntilFinished) {
		              give_up_count.setText(""+millisUntilFinished/1000);
		      }
		      public void onFinish() {
		              // The end of the wait shows the win screen's RL_3 and green markers without
		              // the welldone sound.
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
	 * Win handler. Its body is identical to level_ok2, so the two must be changed together.
	 */
	public void level_ok1(View view) {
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
	public void level_ok2(View view) {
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
	 * A new instance of this activity starts with full lives and a fresh timer. finish lets
	 * onDestroy cancel this instance's timers.
	 */
	public void try_button(View view){
		startActivity(new Intent(getApplicationContext(),FBF_42.class));
		MainActivity.btn_sound.start();
		finish();
	}
	/**
	 * Pauses the background music on the way back to MainActivity. Timers are cancelled when
	 * onDestroy runs after finish.
	 */
	public void home_button(View view){
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back-stack pop with an explicit launch of MainActivity by action
		// string.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops both timers so no tick or finish callback touches views after destruction.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
