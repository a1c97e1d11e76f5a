/*
 * Runs one timed find-the-spot level. A 60-second countdown runs while touches on the layered rr1,
 * rr2 and rr3 panels each cost one life. The third touch, or the timer running out, shows the LL_1
 * loss panel. The level_ok handlers, or the end of the second countdown that give_up starts,
 * reveal the green markers and the RL_3 panel instead. The next button opens the following level
 * and saves its unlocked state in shared preferences, while try, home and back restart or leave
 * the activity. Both timers are fields so every exit path and onDestroy can cancel them.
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

public class FBF_2 extends Activity{
	RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
	ImageButton life_1, life_2, life_3;
	Button level_ok1, level_ok2, give_up, try_button, home_button, next, level_image;
	FrameLayout give_up_frame;
	ImageView green_1, green_2;
	LinearLayout LL_1;
	private TextView time, give_up_count, give_up_wait;
	/**
	 * Main level timer, created and started in onCreate. Each handler that ends the round cancels
	 * it, so its onFinish cannot later lay the loss panel over a result.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Assigned only when give_up runs, so it stays null otherwise and onDestroy must check it
	 * before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_2);
		// Decoded once, only to read the icon's pixel size for centring; each added view loads the
		// drawable separately.
		final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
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
		
		// The markers stay hidden until the level is won or the give-up wait ends.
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
		
		// Counts down 60000 ms, ticking every 1000 ms.
		countdowntimer = new CountDownTimer(60000, 1000) {
		    public void onTick(long millisUntilFinished) {
		        // Integer division drops the fraction, so 42700 ms left displays as 42.
		        time.setText(millisUntilFinished / 1000+"");
		        
		    }

		    // Time ran out: shows the same loss screen as the third touch, reached here without
		    // losing any life icons.
		    public void onFinish() {
		        time.setText("0");
		        rr1.setVisibility(View.GONE);
		        LL_1.setVisibility(View.VISIBLE);
		        give_up_frame.setVisibility(View.GONE);
		        MainActivity.you_lose.start();
		    }

		}.start();
		
		rr1.setOnTouchListener(
				new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each event on this panel, not only ACTION_DOWN, reveals rr2 and removes the
				// first life icon.
				rr2.setVisibility(View.VISIBLE);
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				// mark the wrong tap with a cancel icon centred on the touch point
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x=(int)event.getX();
				    int y=(int)event.getY();
				    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				    ImageView image2 = new ImageView(getApplicationContext());
				    // The margins put the icon's top-left corner half its size up and left of the
				    // touch. A touch at (300, 400) with a 64x64 bitmap gives margins of 268 and
				    // 368, centring the icon on the finger.
				    params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
				    image2.setLayoutParams(params);
				    image2.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
				    ((ViewGroup) v).addView(image2);
				}
				
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		
		rr2.setOnTouchListener(
				new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The second panel's touch reveals rr3, the last panel, and removes the second
				// life icon.
				rr3.setVisibility(View.VISIBLE);
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x=(int)event.getX();
				    int y=(int)event.getY();
				    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				    ImageView image2 = new ImageView(getApplicationContext());
				    params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
				    image2.setLayoutParams(params);
				    image2.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
				    ((ViewGroup) v).addView(image2);
				}
				
				return false;
			}
		});
		rr3.setOnTouchListener(
				new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The third touch uses up the last life and shows the same loss screen as the
				// timeout path.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();

				// Stops the countdown so its onFinish cannot play the timeout sound on top of this
				// one.
				countdowntimer.cancel();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x=(int)event.getX();
				    int y=(int)event.getY();
				    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				    ImageView image2 = new ImageView(getApplicationContext());
				    params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
				    image2.setLayoutParams(params);
				    image2.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
				    ((ViewGroup) v).addView(image2);
				}
				
				return false;
			}
		});
		
		next.setOnClickListener(new View.OnClickListener()
		{  
            public void onClick(View v) 
            {
     			// Opens the next level through its implicit action string, then records its
     			// unlock.
     			Intent in_4 = new Intent("android.intent.action.FBF1st_3");
     			startActivity(in_4);   
            	MainActivity.btn_sound.start();

            	// Hiding the lock first makes the following check take the GONE branch, so
            	// View.GONE (8) is stored under the level-3 key.
            	MainActivity.lock_3.setVisibility(View.GONE);
    				SharedPreferences prefs_1 = getSharedPreferences(getString(R.string.PREF_1STFBF), 
    						MODE_PRIVATE);

    				SharedPreferences.Editor editor = prefs_1.edit();
    				 if (MainActivity.lock_3.getVisibility() == View.GONE) {
    					editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF3).toString(), View.GONE);
    				 }
    				 else {
    					 editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF3).toString(), View.VISIBLE);
    				 }
    				// commit writes synchronously, so the unlock is saved before this handler
    				// returns.
    				editor.commit();
            }

        }

        );
	}
	
	/**
	 * Giving up hides the button and cancels the main timer so its timeout cannot fire. It then
	 * starts a second 60-second wait whose end reveals the answer.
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
		
		// Kept in a field so onDestroy can cancel it if the activity closes during the wait.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
		    public void onTick(long millisUntilFinished) {
		        give_up_count.setText(millisUntilFinished / 1000+"");
		    }

		    public void onFinish() {
		        // At zero the counter reads ok, and the same markers and RL_3 panel as level_ok1
		        // appear, with RL_2 hidden.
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
	 * Shows the found state: it hides RL_2 and the extra panels, reveals RL_3 and both green
	 * markers, and stops the countdown so it cannot later show the loss panel.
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
	 * Does exactly what level_ok1 does.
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
	
	public void try_button(View view){
		// Restarts this level as a fresh activity with a new timer, then finishes this one so
		// onDestroy cancels its timers.
		Intent in_2 = new Intent(getApplicationContext(), FBF_2.class);
		startActivity(in_2);  
		MainActivity.btn_sound.start();
		finish(); 
	}
	
	public void home_button(View view){
		// Returns to MainActivity and pauses its background sound; the timer is cancelled before
		// finish.
		Intent in_1 = new Intent(getApplicationContext(), MainActivity.class); 
		startActivity(in_1);
		
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish(); 
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like the home button but reaches the main screen through an implicit action
		// string.
		Intent in_main = new Intent("android.intent.action.MAINACTIVITY");
		startActivity(in_main);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels both timers so neither callback touches views after the activity is gone;
		// countdowntimer2 is null unless give_up ran.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
