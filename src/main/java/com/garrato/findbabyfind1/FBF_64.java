/*
 * Runs one timed level screen. onCreate starts a one-minute countdown, and touches on the layers
 * rr1, rr2 and rr3 each remove a life and place a cancel mark where the finger landed. The third
 * touch, or the countdown reaching its end, shows the loss panel LL_1. level_ok1 and level_ok2
 * show the win state, and give_up starts a second one-minute wait that ends by revealing the green
 * marks. The timers live in fields so that exit paths and onDestroy can cancel them, and sound
 * players come from static fields of MainActivity. The next button opens the following level and
 * records its unlock in shared preferences.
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

public class FBF_64 extends Activity {

	/**
	 * Touches on rr1, rr2 and rr3 hide life_1, life_2 and life_3 in turn.
	 */
	ImageButton life_1;
	ImageButton life_2;
	ImageButton life_3;
	
	/**
	 * Start hidden; shown only on a win or when the give-up wait finishes.
	 */
	ImageView green_1;
	ImageView green_2;
	
	/**
	 * RL_2 is hidden and RL_3 shown on a win or at the end of the give-up wait.
	 */
	RelativeLayout RL_2;
	RelativeLayout RL_3;
	
	/**
	 * rr1 responds from the start; rr2 and rr3 become visible only after a touch on the layer
	 * before them.
	 */
	RelativeLayout rr1;                                    
	RelativeLayout rr2; 
	RelativeLayout rr3;
		
	//level countdown
	private CountDownTimer countdowntimer;
	//countdown shown after giving up
	private CountDownTimer countdowntimer2 = null;

	//our counter
	private TextView time;
	
	/**
	 * give_up makes both views visible; give_up_count then counts down the wait and ends with
	 * "ok".
	 */
	private TextView give_up_count;
	private TextView give_up_wait;
	
	Button give_up;
	
	/**
	 * Loss panel, shown by the countdown's onFinish or by a touch on rr3.
	 */
	LinearLayout LL_1;
		
	Button level_ok1;
	Button level_ok2;
	
	Button level_image;
	
	/**
	 * Hidden whenever the round is lost.
	 */
	FrameLayout give_up_frame;
	
	Button try_button;
	Button home_button;
	Button next;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_64);
		
		
		// taking width and height of the cancel_oo_oh image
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
		
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		level_image = (Button)findViewById(R.id.level_image);
		
		give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
		
		try_button = (Button)findViewById(R.id.try_button);
		home_button = (Button)findViewById(R.id.home_button);
		next = (Button)findViewById(R.id.next);
		
        
        // set background images of 3 buttons
        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);
		
        // 60000 ms in total with a tick every 1000 ms, held in a field so the handlers below can
        // cancel it.
        countdowntimer = new CountDownTimer(1*60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {				
				// Integer division truncates, so 12800 ms left shows "12" and anything below 1000
				// ms shows "0".
				time.setText(millisUntilFinished / 1000 + "");				
			}
			
			@Override
			public void onFinish() {
				// On timeout, rr1 is hidden so touches stop counting, LL_1 is shown, giving up is
				// removed and the loss sound plays.
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(RelativeLayout.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		};
		
		// The timer starts at once; the rr3 touch, level_ok1, level_ok2, give_up, home, back and
		// onDestroy each cancel it, so its onFinish never runs after the round has ended another
		// way.
		countdowntimer.start();
		
		// Visibility changes and sounds happen on every event delivered here, while the mark is
		// added only on ACTION_DOWN, giving one mark per press.
		rr1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr2.setVisibility(RelativeLayout.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					
					// put a cancel mark centred on the touched spot
					int x = (int) event.getX();
					int y = (int) event.getY();
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView touchView = new ImageView(getApplicationContext());
					// Subtracting half the bitmap's width and height centres the mark on the touch
					// point. For example, a 50×50 bitmap touched at (120, 80) gets margins of 95
					// and 55, provided the mark draws at the bitmap's size.
					layoutParams.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
					touchView.setLayoutParams(layoutParams);
					touchView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(touchView);
										
				}
				
				// Returning false does not consume the event, so the view's own handling still
				// runs.
				return false;
			}
		});	
		
		// Second touch: the same steps as rr1, revealing rr3 and hiding life_2.
		rr2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr3.setVisibility(RelativeLayout.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					// put a cancel mark centred on the touched spot
					int x = (int) event.getX();
					int y = (int) event.getY();
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView touchView = new ImageView(getApplicationContext());
					layoutParams.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
					touchView.setLayoutParams(layoutParams);
					touchView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(touchView);
				}

				return false;
			}
		});
		
		// Third touch: the round is lost, rr1 and the give-up frame go away and the loss panel
		// appears.
		rr3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rr1.setVisibility(RelativeLayout.GONE);
				LL_1.setVisibility(RelativeLayout.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				
				// Cancelled so that the countdown's onFinish does not play the loss a second time.
				countdowntimer.cancel();
				
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					// put a cancel mark centred on the touched spot
					int x = (int) event.getX();
					int y = (int) event.getY();
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ImageView touchView = new ImageView(getApplicationContext());
					layoutParams.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
					touchView.setLayoutParams(layoutParams);
					touchView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(touchView);
				}

				return false;
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Launches the next level through its intent action, then hides
				// MainActivity.lock_65 and saves that state.
				startActivity(new Intent("android.intent.action.FBF1st_65"));
				MainActivity.btn_sound.start();
				MainActivity.lock_65.setVisibility(View.GONE);
				SharedPreferences savedLevels = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
				SharedPreferences.Editor editor = savedLevels.edit();
			    // lock_65 was just set to GONE, so this branch runs and View.GONE is saved under
			    // LEVEL_SAVE_1STFBF65 in the PREF_1STFBF preferences.
			    if(MainActivity.lock_65.getVisibility() == View.GONE){
			    	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF65).toString(), View.GONE);
			    }else {
			    	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF65).toString(), View.VISIBLE);
				}
			    // commit blocks until the value is written.
			    editor.commit();
			}
		});
	}
    
	/**
	 * Hides the give-up button, shows the wait counter and level_image, hides rr2 and rr3 and
	 * stops the level countdown. It then starts a 60-second wait that ends by showing the answer
	 * like a win, without the welldone sound. With the button hidden, it cannot be pressed again
	 * to create another timer.
	 */
	public void give_up(View v) {
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		// Kept in a field for onDestroy to cancel; the field is null until give_up has run.
		countdowntimer2 = new CountDownTimer(1*60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {	
				give_up_count.setText(millisUntilFinished / 1000 + "");
				
			}
			
			@Override
			public void onFinish() {
				// At the end of the wait, "ok" replaces the number and RL_3 and the green marks
				// appear.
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
	 * Win handler: swaps RL_2 for RL_3, hides rr2 and rr3, shows level_image and the green marks,
	 * and cancels the countdown so a later onFinish cannot show a loss.
	 */
	public void level_ok1(View v) {
		RL_2.setVisibility(RelativeLayout.GONE);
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
	 * Identical to level_ok1.
	 */
	public void level_ok2(View v) {
		RL_2.setVisibility(RelativeLayout.GONE);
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
	
	// method of try_button
	public void try_button(View v) {
		// Opens a new instance of this screen and finishes this one; onDestroy stops this
		// instance's timers.
		startActivity(new Intent(getApplicationContext(), FBF_64.class));
		MainActivity.btn_sound.start();
		finish();
	}
		
	// method of home button
	public void home_button(View v) {
		// Goes to MainActivity after pausing back_sound and cancelling the countdown.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}
		
	// method of back button.
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; this method starts the MAINACTIVITY action itself and
		// finishes.
		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Stops both timers so they never touch the views of a destroyed screen; countdowntimer2
		// needs the null check because only give_up creates it.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
