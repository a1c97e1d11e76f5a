/*
 * Plays one 60-second level: onCreate binds the views and starts the countdown, and three chained
 * touch areas count wrong taps, each dropping a marker and removing a life, with the third ending
 * the round as a loss. level_ok1 or level_ok2 ends it as a success, and give_up replaces the
 * countdown with a 60-second wait that reaches the same result panel. Both timers are cancelled in
 * onDestroy. The next handler opens level 29 and records its unlock in shared preferences.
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

public class FBF_28 extends Activity{

	FrameLayout give_up_frame;
	
	LinearLayout LL_1;
	
	RelativeLayout RL_2, RL_3;
	
	RelativeLayout rr1, rr2, rr3;
	
	Button level_ok1, level_ok2, give_up;
	
	Button level_image;
	
	Button try_button, home_button, next;
	
	ImageButton life_1, life_2, life_3;
	
	ImageView green_1, green_2;
	
	private TextView time;
	
	private TextView give_up_count, give_up_wait;
	
	/**
	 * Round timer; cancelled on a third miss, success, give_up, back and in onDestroy.
	 */
	private CountDownTimer countdowntimer;
	
	/**
	 * Stays null unless give_up has run, which is why onDestroy checks it.
	 */
	private CountDownTimer countdowntimer2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_28);
		
		// Only the bitmap's size is used, to centre dropped markers on the touch point.
		Bitmap pic=BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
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
		// Hidden until a success handler runs or the give-up wait finishes.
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
		
		// 60000 ms in 1000 ms ticks; whole seconds by integer division, so 30800 ms left shows
		// "30".
		countdowntimer = new CountDownTimer( 60*1000, 1000)
		 {
			@Override
			public void onTick(long millisUntilFinished)
			{
				time.setText(millisUntilFinished/1000 + "");
			}

			// Running out of time gives the loss screen of a third wrong tap, except that life_3
			// is not hidden.
			@Override
			public void onFinish()
			{
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();
		
		// First miss reveals rr2 and drops life_1. These changes and sounds run on every delivered
		// event; the marker is added only on ACTION_DOWN.
		rr1.setOnTouchListener(new View.OnTouchListener()
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
					MainActivity.btn_sound.start();
					MainActivity.oo_oh.start();
					
					if( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						int x_cord = (int)event.getX();
						int y_cord = (int)event.getY();
							
							RelativeLayout.LayoutParams pm= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							ImageView image=new ImageView(getApplicationContext());
							
							// Margins are the touch point minus half the bitmap size: (120, 90)
							// with a 40x40 bitmap gives 100 and 70.
							pm.setMargins(x_cord-pic.getWidth()/2,y_cord-pic.getHeight()/2,0,0);
							
							image.setLayoutParams(pm);
							
							image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
							
							((ViewGroup)v).addView(image);				
					}
				// The event is not consumed, so the view's default touch handling continues.
				return false;
			}
		});
		
		
		// Second miss: reveals rr3 and drops life_2, marking the tap the same way.
		rr2.setOnTouchListener(new View.OnTouchListener()
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
					MainActivity.btn_sound.start();
					MainActivity.oo_oh.start();
					
					if( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						int x_cord = (int)event.getX();
						int y_cord = (int)event.getY();
							
							RelativeLayout.LayoutParams pm= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							ImageView image=new ImageView(getApplicationContext());
							
							pm.setMargins(x_cord-pic.getWidth()/2,y_cord-pic.getHeight()/2,0,0);
							
							image.setLayoutParams(pm);
							
							image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
							
							((ViewGroup)v).addView(image);				
					}
				return false;
			}
		});
		
		
		// Third miss ends the round as a loss and cancels the countdown so its onFinish does not
		// fire afterwards.
		rr3.setOnTouchListener(new View.OnTouchListener()
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
					MainActivity.btn_sound.start();
					MainActivity.you_lose2.start();
					
					countdowntimer.cancel();
					
					if( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						int x_cord = (int)event.getX();
						int y_cord = (int)event.getY();
							
							RelativeLayout.LayoutParams pm= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							ImageView image=new ImageView(getApplicationContext());
							
							pm.setMargins(x_cord-pic.getWidth()/2,y_cord-pic.getHeight()/2,0,0);
							
							image.setLayoutParams(pm);
							
							image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
							
							((ViewGroup)v).addView(image);				
					}
				return false;
			}
		});
		
		// Starts level 29 by intent action, hides lock_29 and saves that visibility so the unlock
		// persists.
		next.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent("android.intent.action.FBF1st_29"));
				MainActivity.btn_sound.start();
				
				MainActivity.lock_29.setVisibility(View.GONE);
				
				// commit saves synchronously, and the value stored is View.GONE or View.VISIBLE
				// itself.
				SharedPreferences.Editor lock = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();

				if( MainActivity.lock_29.getVisibility() == View.GONE)
				{
					lock.putInt(getString(R.string.LEVEL_SAVE_1STFBF29).toString(), View.GONE);
				}
				else
				{
					lock.putInt(getString(R.string.LEVEL_SAVE_1STFBF29).toString(), View.VISIBLE);
				}
				lock.commit();
			}
		});	 	
	}
	
	/**
	 * Stops the round timer and counts a new 60-second wait in give_up_count; a repeat call would
	 * replace countdowntimer2, leaving onDestroy to cancel only the newest.
	 */
	public void give_up(View view)
	{
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		countdowntimer2 = new CountDownTimer( 60*1000, 1000)
		 {
			@Override
			public void onTick(long millisUntilFinished)
			{
				give_up_count.setText(millisUntilFinished/1000 + "");
			}

			// At the end RL_3 replaces RL_2 and the success markers appear, matching the level_ok
			// end state.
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
		}.start();
	}
	
	/**
	 * Success handler with the same body as level_ok2; keep the two in step.
	 */
	public void level_ok1(View view)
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
	
	public void level_ok2(View view)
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
	 * Starts a fresh copy of this level; this instance is finished here.
	 */
	public void try_button(View view)
	{
		// No timer is cancelled here; onDestroy does it after finish.
		startActivity(new Intent(getApplicationContext(),FBF_28.class));

		MainActivity.btn_sound.start();
		finish();
	}
	
	public void home_button(View view)
	{
		// Timers are cancelled later by onDestroy.
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		
		MainActivity.back_sound.pause();

		MainActivity.btn_sound.start();

		finish();
	}
	
	/**
	 * Replaces default back navigation with a jump to the main screen; only the round timer is
	 * cancelled here, the give-up timer in onDestroy.
	 */
	@Override
	public void onBackPressed()
	{
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();

		MainActivity.btn_sound.start();

		countdowntimer.cancel();
		
		finish();
	}

	/**
	 * Stops both timers so no later tick or onFinish updates views or plays sounds for a destroyed
	 * activity.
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
