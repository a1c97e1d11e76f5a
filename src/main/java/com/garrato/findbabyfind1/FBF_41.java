/*
 * Runs one timed level: a 60-second countdown starts in onCreate, and touches on the layers rr1,
 * rr2 and rr3 each cost a life and drop a cross marker where the finger landed. The third wrong
 * touch, or the countdown running out, ends the level by showing the loss panel LL_1. level_ok1
 * and level_ok2 end it as a win by stopping the countdown and showing RL_3 with the green markers.
 * give_up stops the countdown and starts a second 60-second wait that shows the same screen when
 * it ends. Sounds and the level-42 lock view are static members of MainActivity. try_button,
 * home_button and next leave the level, and onDestroy cancels both timers.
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
public class FBF_41 extends Activity {
	//	Define
	private TextView time;
	/**
	 * Main level clock. A third wrong touch, either level_ok handler, give_up, back and onDestroy
	 * all cancel it, so its onFinish can't show the loss panel once the level is already decided.
	 */
	private CountDownTimer countdowntimer;
	private TextView give_up_count;
	private TextView give_up_wait;
	/**
	 * Wait timer for giving up. It stays null unless give_up runs, which is why onDestroy checks
	 * it before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	LinearLayout LL_1;
	RelativeLayout rr1;
	RelativeLayout rr2;
	RelativeLayout rr3;
	/**
	 * One icon per wrong-touch layer: rr1 hides life_1, rr2 hides life_2 and rr3 hides life_3.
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
		// The layout must be inflated before the findViewById calls below. The bitmap decoded
		// after it is used only for its width and height, to centre each marker.
		setContentView(R.layout.fbf_41);
		//	Wrong-touch marker image
		final Bitmap pic = BitmapFactory.decodeResource(FBF_41.this.getResources(),R.drawable.cancel_oo_oh);
		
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
		// The green markers start hidden and appear only on a win or when the give-up wait ends.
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
		      // The last tick can still read 1, so 0 is set explicitly. Running out of time shows
		      // LL_1 and hides rr1 and the give-up frame, like a third wrong touch, but life_3
		      // stays visible.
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
			// Everything outside the ACTION_DOWN check runs for each event delivered to this view,
			// not only the press. Revealing rr2 and hiding life_1 move play to the second life.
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
					// The top-left margins put the marker's centre on the touch point: with a
					// 64x64 bitmap, a touch at (200, 300) gives margins (168, 268).
					lp.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup) view).addView(image);		
				}
				// Returning false leaves the event unconsumed, so the view's own onTouchEvent
				// still runs.
				return false;
			}
		});
		rr2.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				// A second wrong touch reveals rr3 and takes life_2. The marker is added to rr2,
				// the view the event arrived on.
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
				// A third wrong touch ends the level the same way the timeout does. Cancelling the
				// countdown keeps its onFinish from playing the loss sound again later.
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
				// The action string is resolved through an intent filter, so the next level's
				// activity must be declared for it. This activity stays on the back stack because
				// finish is not called.
				startActivity(new Intent("android.intent.action.FBF1st_42"));
				MainActivity.btn_sound.start();
				// The shared lock view is hidden before it is read back below, so the check sees
				// the new visibility.
				MainActivity.lock_42.setVisibility(View.GONE);
				SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				final Editor editor = prefs.edit();
				/******** Level Save *********/	
				if(MainActivity.lock_42.getVisibility() == View.GONE){
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF42).toString(), View.GONE);
				} else{
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF42).toString(), View.VISIBLE);
				}
				// commit writes the preferences to storage before returning.
				editor.commit();
			}
		});
	}
	/**
	 * Takes a View, which fits a layout onClick handler. It hides the deeper layers, stops the
	 * countdown so the loss path can't fire, and starts the wait that reveals the answer screen.
	 */
	public void give_up(View view){
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		// Hiding the give-up button stops it from starting another wait timer over
		// countdowntimer2.
		give_up.setVisibility(View.GONE);
		
		level_image.setVisibility(View.VISIBLE);
		
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		
		MainActivity.you_give_up.start();
		// Kept in the field so onDestroy can cancel it if the activity ends mid-wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
		      public void onTick(long millisUntilFinished) {
		              give_up_count.setText(""+millisUntilFinished/1000);
		      }
		      public void onFinish() {
		              // When the wait ends, the same RL_3 and green markers as a win are shown,
		              // but the welldone sound does not play.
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
	 * Win handler. level_ok1 and level_ok2 have identical bodies, so a change to one must be
	 * mirrored in the other.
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
	 * Restarts by launching a fresh instance and finishing this one, which resets lives and the
	 * timer. onDestroy cancels the old timers.
	 */
	public void try_button(View view){
		startActivity(new Intent(getApplicationContext(),FBF_41.class));
		MainActivity.btn_sound.start();
		finish();
	}
	/**
	 * Goes back to MainActivity and pauses its background music. The timers are cancelled in
	 * onDestroy after finish.
	 */
	public void home_button(View view){
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops timer callbacks that would otherwise keep updating this finished
		// activity's views.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
