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

/**
 * One level screen. It has a 60 second countdown, three wrong-touch layers rr1, rr2 and rr3 that
 * each take one life, a give-up path, and the unlock of level 20.
 */
public class FBF_19 extends Activity {

	
	
	RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
	LinearLayout LL_1;
	
	ImageButton life_1, life_2, life_3;
	Button level_ok1, level_ok2, level_image, give_up, try_button, home_button, next;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	

	private TextView time;	
	private TextView give_up_count, give_up_wait;
	
	private CountDownTimer countdowntimer;
	/**
	 * Stays null until give_up creates it.
	 */
	private CountDownTimer countdowntimer2 = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_19);

		/// bitmap whose size centres the onTouch ImageView image
		final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

		/// take these textviews objects from resources
		time = (TextView) findViewById(R.id.count);        
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);
		give_up = (Button) findViewById(R.id.give_up);

		/// take these layouts objects from resources
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
		LL_1 = (LinearLayout) findViewById(R.id.LL_1);
		rr1 = (RelativeLayout) findViewById(R.id.rr1);
		rr2 = (RelativeLayout) findViewById(R.id.rr2);
		rr3 = (RelativeLayout) findViewById(R.id.rr3);

		/// ImageButton
		life_1 = (ImageButton) findViewById(R.id.life_1);
		life_2 = (ImageButton) findViewById(R.id.life_2);
		life_3 = (ImageButton) findViewById(R.id.life_3);

		/// take these Buttons objects from resources
		level_ok1 = (Button) findViewById(R.id.level_ok1);
		level_ok2 = (Button) findViewById(R.id.level_ok2);

		/// ImageViews shown when the level is completed
		green_1 = (ImageView) findViewById(R.id.green_1);
		green_2 = (ImageView) findViewById(R.id.green_2);
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);

		/// Button
		level_image = (Button) findViewById(R.id.level_image);

		/// FrameLayout
		give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);


		try_button = (Button) findViewById(R.id.try_button);		
		home_button = (Button) findViewById(R.id.home_button);
		next = (Button) findViewById(R.id.next);
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);			
		next.setBackgroundResource(R.drawable.next_selector);



		// countdowntimer			
		countdowntimer = new CountDownTimer(60000, 1000) 
		{
			// Ticks about once a second over 60 seconds. Integer division truncates, so 59,400 ms
			// left shows 59.
			public void onTick(long millisUntilFinished) 
			{
				////////////////// when time decrases from 60 to 0 seconds then set this value
				time.setText("" + (millisUntilFinished/1000));		
			}

			// Sets 0 explicitly, because the last tick can leave 1 on screen when the timer ends.
			public void onFinish() 
			{
				////////////////// when time will 0 seconds then set this value
				time.setText(""+0);
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);


				MainActivity.you_lose.start();
			}
		}.start();





		////////////////// rr1 RelativeLayout ontouch: first wrong touch takes the first life
		rr1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) { //////// when ontouch
				final int X = (int) event.getX();
				final int Y = (int) event.getY();
				// The steps outside the ACTION_DOWN check run for every touch event this listener
				// gets, so a move or lift repeats the sounds and visibility changes. Only the
				// marker image is limited to ACTION_DOWN.
				rr2.setVisibility(View.VISIBLE); 
				life_1.setVisibility(View.GONE);

				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();

				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					final ImageView image = new ImageView(getApplicationContext());
					// Centres the marker on the touch point. A touch at (300, 200) with an 80x60
					// bitmap gives left and top margins of 260 and 170; near the left or top edge
					// these margins go negative.
					lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(image);
				}
				// Returning false leaves the event unconsumed, so the layout's own touch handling
				// still runs.
				return false;
			}
		});




		////////////////// rr2 RelativeLayout ontouch: second wrong touch takes the second life
		rr2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) { //////// when ontouch
				final int X = (int) event.getX();
				final int Y = (int) event.getY();
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);


				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();



				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					final ImageView image = new ImageView(getApplicationContext());
					lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(image);

				}
				return false;
			}
		});


		////////////////// rr3 RelativeLayout ontouch: third wrong touch takes the last life and the game is lost
		rr3.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) { //////// when ontouch
				final int X = (int) event.getX();
				final int Y = (int) event.getY();
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);


				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				// Cancelling here stops the 60 second timer from later firing onFinish and playing
				// the time-out sound on top of this loss.
				countdowntimer.cancel(); // to cancel the time count
				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					final ImageView image = new ImageView(getApplicationContext());
					lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0);
					image.setLayoutParams(lp);
					image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(image);

				}
				return false;
			}
		});





		////////// next button is on click to level... and store level data & condition
		next.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				startActivity(new Intent("android.intent.action.FBF1st_20"));

				MainActivity.btn_sound.start();

				/// unlock the next level
				MainActivity.lock_20.setVisibility(View.GONE);

				// The stored value is the View visibility constant itself,
				// not a boolean.
				SharedPreferences settings = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				//// if this level is OK then lock of next level is gone else it stay
				if(MainActivity.lock_20.getVisibility() == View.GONE)
				{
					// lock_20 was hidden just before this check, so this branch is always the one
					// taken and View.GONE is stored.
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF20).toString(), View.GONE);
				}else
				{
					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF20).toString(), View.VISIBLE);
				}

				// commit() writes to disk synchronously before the click handler returns.
				editor.commit();
			}
		});

	}





	///////////////// give_up function: stop the game and show the solution after 60 seconds
	public void give_up(View v)
	{
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		// Cancelling the level timer keeps its onFinish from showing the lose screen during the
		// give-up wait.
		countdowntimer.cancel(); // to cancel the time count

		MainActivity.you_give_up.start();

		// give up countdowntimer
		countdowntimer2 = new CountDownTimer(60000, 1000) 
		{
			public void onTick(long millisUntilFinished) 
			{
				////////////////// when time decrases from 60 to 0 seconds then set this value
				give_up_count.setText("" + (millisUntilFinished/1000));		
			}

			// After the 60 second give-up wait, shows the same green markers and RL_3 panel as a
			// completed level.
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





	///////////////// level_ok1 function to game level complete
	public void level_ok1(View v)
	{
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);

		// Without this cancel the timer would still run out and show the lose screen over the
		// completed level.
		countdowntimer.cancel(); // to cancel the time count

		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}



	///////////////// level_ok2 function to game level complete
	public void level_ok2(View v)
	{
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		RL_3.setVisibility(View.VISIBLE);
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);

		// This is the same cancel as in level_ok1, for the same reason.
		countdowntimer.cancel(); // to cancel the time count


		MainActivity.btn_sound.start();
		MainActivity.welldone.start();
	}





	///////////////// try again to reset full activity
	public void try_button(View v){
		// Starts a fresh instance of this level, so the timers and lives begin again from
		// onCreate.
		startActivity (new Intent(getApplicationContext(), FBF_19.class)); 

		MainActivity.btn_sound.start();
		finish();
	}






	///////////////// home button goes back to the main activity
	public void home_button(View v){
		startActivity (new Intent(getApplicationContext(), MainActivity.class));

		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}   		


	///////////// back press goes back to the main activity and closes this level
	@Override
	public void onBackPressed()
	{		
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));


		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		// Cancels the level timer so it does not fire after this activity has finished.
		countdowntimer.cancel(); // this code is for release the time count
		finish();
	}






	@Override
	protected void onDestroy() {
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
