/*
 * Plays one timed round of level 3 on the fbf_3 layout. A 60-second countdown runs in the count
 * view, and touches on the layered rr1, rr2 and rr3 views each drop a cross where the finger
 * landed and use up one of three lives. The round is lost when rr3 is touched or the time runs
 * out, and both cases show LL_1. level_ok1 or level_ok2 stop the countdown and show RL_3 with the
 * green markers, while give_up stops it and starts a 60-second wait before revealing them. The
 * next button opens level 4, hides MainActivity's static lock_4 view and stores its visibility in
 * shared preferences. Both timers are held in fields so the back button and onDestroy can cancel
 * them.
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

public class FBF_3 extends Activity{
	Button give_up, try_button, next, home_button, level_ok1, level_ok2, level_image;
	ImageButton life_1, life_2, life_3;
	ImageView green_1, green_2;
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	LinearLayout LL_1;
	FrameLayout give_up_frame;

	/**
	 * time holds the round countdown; give_up_count holds the give-up wait countdown.
	 */
	private TextView time;
	private TextView give_up_count;
	private TextView give_up_wait;
	
	/**
	 * Always assigned and started in onCreate, so the later cancel calls never see null.
	 */
	private CountDownTimer countdowntimer = null;
	/**
	 * Assigned only inside give_up; onDestroy guards against it still being null.
	 */
	private CountDownTimer countdowntimer2 = null;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fbf_3);
	
	// Decoded once and shared by the three touch listeners; its width and height centre every
	// cross on the finger.
	final Bitmap pic = BitmapFactory.decodeResource( getResources( ), R.drawable.cancel_oo_oh );
	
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
	
	// Hidden at start; only level_ok1, level_ok2 or the end of the give-up wait shows them.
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
	
	//60 seconds, remember this is in millisec for timer (60000 mSeconds = 60 seconds)
	countdowntimer = new CountDownTimer(60000, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
		// Whole seconds only: 9800 ms left shows as "9".
		time.setText(""+millisUntilFinished/1000);
		}
		@Override
		public void onFinish() {
		time.setText("0");
		// A time-out closes the round like a third miss, hiding rr1 and showing LL_1, but with the
		// you_lose sound.
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
		give_up_frame.setVisibility(View.GONE);
		
		//play sound
		MainActivity.you_lose.start();
		}
		}.start();
	
	
	// First miss: a touch anywhere on rr1 reveals rr2 and removes life_1.
	rr1.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			// This runs for every event delivered to the listener, while the cross below is added
			// only on ACTION_DOWN.
			rr2.setVisibility(RelativeLayout.VISIBLE);
			
			life_1.setVisibility(View.GONE);
			
			//play sound
			MainActivity.btn_sound.start();
			MainActivity.oo_oh.start();
			
			
			//add a cross image centred on the touch point
			 if ( event.getAction( ) == MotionEvent.ACTION_DOWN )
	            {
	                int x = (int) event.getX( );
	                int y = (int) event.getY( );

	                RelativeLayout.LayoutParams layoutParams =
	                new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	                ImageView image = new ImageView( getApplicationContext( ) );
	                
	                // Subtracting half the bitmap size from the touch point centres the cross. For
	                // example, a touch at (120,300) with a 48x48 cross gives margins of 96 and
	                // 276.
	                layoutParams.setMargins( x - pic.getWidth( ) / 2, y - pic.getHeight( ) / 2, 0, 0 );
	                image.setLayoutParams( layoutParams );
	                image.setImageDrawable( getResources( ).getDrawable( R.drawable.cancel_oo_oh ) );

	                ( (ViewGroup) view ).addView( image );
	            }

			// false means the event is not consumed, so the layout's own touch handling still
			// runs.
			return false;
		}
	});
	
	// Second miss: reveals rr3 and removes life_2, marking the spot in the same way.
	rr2.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			rr3.setVisibility(RelativeLayout.VISIBLE);
			
			life_2.setVisibility(View.GONE);
			//play sound
			MainActivity.btn_sound.start();
			MainActivity.oo_oh.start();
			
			//add a cross image centred on the touch point
			 if ( event.getAction( ) == MotionEvent.ACTION_DOWN )
	            {
	                int x = (int) event.getX( );
	                int y = (int) event.getY( );

	                RelativeLayout.LayoutParams layoutParams =
	                new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	                ImageView image = new ImageView( getApplicationContext( ) );
	                
	                layoutParams.setMargins( x - pic.getWidth( ) / 2, y - pic.getHeight( ) / 2, 0, 0 );
	                image.setLayoutParams( layoutParams );
	                image.setImageDrawable( getResources( ).getDrawable( R.drawable.cancel_oo_oh ) );

	                ( (ViewGroup) view ).addView( image );
	            }

			return false;
		}
	});
	
	// Third miss: rr1 is hidden, LL_1 is shown, the last life and give_up_frame are removed, and
	// the countdown is cancelled so its onFinish cannot fire afterwards.
	rr3.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			rr1.setVisibility(RelativeLayout.GONE);
			
			LL_1.setVisibility(View.VISIBLE);
			
			life_3.setVisibility(View.GONE);
			
			give_up_frame.setVisibility(View.GONE);
			
			//play sound
			MainActivity.btn_sound.start();
			MainActivity.you_lose2.start();
			
			//stop timer
			countdowntimer.cancel();
			
			//add a cross image centred on the touch point
			 if ( event.getAction( ) == MotionEvent.ACTION_DOWN )
	            {
	                int x = (int) event.getX( );
	                int y = (int) event.getY( );

	                RelativeLayout.LayoutParams layoutParams =
	                new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	                ImageView image = new ImageView( getApplicationContext( ) );
	                
	                layoutParams.setMargins( x - pic.getWidth( ) / 2, y - pic.getHeight( ) / 2, 0, 0 );
	                image.setLayoutParams( layoutParams );
	                image.setImageDrawable( getResources( ).getDrawable( R.drawable.cancel_oo_oh ) );

	                ( (ViewGroup) view ).addView( image );
	            }

			return false;
		}
	});
	
next.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Launched through an action string, so it needs an activity that declares this
			// action.
			startActivity(new Intent("android.intent.action.FBF1st_4"));
			MainActivity.btn_sound.start();
			
			MainActivity.lock_4.setVisibility(View.GONE);
			
			//save levels
			final SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF),MODE_PRIVATE);
		    final SharedPreferences.Editor editor = prefs.edit(); 
			
		    //store 8 if the lock is gone, otherwise 0
		    if(MainActivity.lock_4.getVisibility() == View.GONE)
			{
		    	// lock_4 was set to GONE just above, so on this path the value written is
		    	// View.GONE, which is 8.
		    	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF4).toString(), View.GONE);
			}
		    else
		    {
		    	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF4).toString(), View.VISIBLE);
		    }
		    
		    // commit saves synchronously, so level 4 is recorded before this handler returns.
		    editor.commit(); // apply changes
			
			}
	});
	
}

	/**
	 * Cancels the round timer, hides rr2 and rr3 and counts a further 60 seconds in give_up_count.
	 * The green markers and RL_3 are revealed only when that count finishes.
	 */
	public void give_up ( View view )
	{
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		// With the button gone, it cannot be pressed again to start a second wait timer.
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		//stop timer
		countdowntimer.cancel();
		//play sound
		MainActivity.you_give_up.start();
		//wait 60 seconds before showing the answer
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			// Same whole-second display as the round timer, so 33400 ms shows as "33".
			give_up_count.setText(""+millisUntilFinished/1000);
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
	 * Hides RL_2 and both touch layers, shows RL_3 and the green markers, and stops the countdown
	 * so its onFinish cannot later show LL_1 and play the lose sound.
	 */
	public void level_ok1 ( View view )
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
	
	/**
	 * Performs the same steps as level_ok1.
	 */
	public void level_ok2 ( View view )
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
	
	/**
	 * Replays the level by launching a fresh copy of this activity and finishing the current one,
	 * which resets lives, crosses and timers.
	 */
	public void try_button ( View view )
	{
		startActivity(new Intent(getApplicationContext(), FBF_3.class));
		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Goes back to MainActivity and pauses the background music. The round timer is cancelled only
	 * when onDestroy runs after finish.
	 */
	public void home_button ( View view )
	{
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish(); }
	
	/**
	 * Cancels the round timer immediately, which home_button leaves to onDestroy.
	 */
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
		// Stops any pending ticks so no callback updates views of a destroyed activity. Cancel on
		// an already finished timer has no effect.
		countdowntimer.cancel();
		// Non-null only if give_up was pressed during this round.
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
