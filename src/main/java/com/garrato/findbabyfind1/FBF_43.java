/*
 * Runs one timed level. onCreate starts a 60-second countdown and sets up rr1, rr2 and rr3 as a
 * chain of miss layers. A touch on rr1 shows rr2 and hides the first life, and a touch on rr2
 * shows rr3 and hides the second. A touch on rr3, or the countdown reaching zero, ends the round
 * as a loss. level_ok1, level_ok2 and give_up all cancel the countdown and lead to the success
 * panel RL_3, give_up only after a second 60-second wait. The next button starts level 44, hides
 * its lock view in MainActivity and saves that state, and every sound comes from MainActivity's
 * static players.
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

public class FBF_43 extends Activity{

    /**
     * The round timer is cancelled on a win, on giving up, on the third miss, on back and in
     * onDestroy, so its onFinish cannot report a loss afterwards.
     */
    private CountDownTimer countdowntimer;
    private TextView time;
    /**
     * Only give_up creates this wait timer, so it stays null if the player never gives up, and
     * onDestroy checks for that.
     */
    private CountDownTimer countdowntimer2 = null;
    private TextView give_up_count,give_up_wait;
    Button give_up;
    Button level_ok1,level_ok2;	
    Button level_image;
    Button try_button;
    Button  home_button,next;
    /**
     * RL_3 is the panel shown on success, and RL_2 is hidden at that same moment. rr1 to rr3 are
     * the miss layers whose touch listeners are set in onCreate.
     */
    RelativeLayout RL_2, RL_3 , rr1 , rr2 , rr3;
    LinearLayout LL_1;
    FrameLayout give_up_frame;
    ImageView green_1 , green_2;
    ImageButton life_1 , life_2, life_3;
	
@Override
protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_43);

        // The bitmap is decoded only to read the cross image's pixel size for centring each mark.
        // The marks themselves load the same drawable separately.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

		time = (TextView) findViewById(R.id.count);
		give_up_count = (TextView) findViewById(R.id.give_up_count);
		give_up_wait = (TextView) findViewById(R.id.give_up_wait);
		give_up = (Button) findViewById(R.id.give_up);
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
		LL_1 = (LinearLayout) findViewById(R.id.LL_1);
		rr1 = (RelativeLayout)findViewById(R.id.rr1);
		rr2 = (RelativeLayout)findViewById(R.id.rr2);
		rr3 = (RelativeLayout)findViewById(R.id.rr3);
		life_1 = (ImageButton) findViewById(R.id.life_1);
		life_2 = (ImageButton) findViewById(R.id.life_2);
		life_3 = (ImageButton) findViewById(R.id.life_3);

        level_ok1 = (Button) findViewById(R.id.level_ok1);
        level_ok2 = (Button) findViewById(R.id.level_ok2);
		green_1 = (ImageView) findViewById(R.id.green_1);
		green_2 = (ImageView) findViewById(R.id.green_2);
		// The green marks stay hidden until the level is won or the give-up wait ends.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image = (Button) findViewById(R.id.level_image);
		give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
		
      	 try_button = (Button) findViewById(R.id.try_button);
         home_button = (Button) findViewById(R.id.home_button);
         next = (Button) findViewById(R.id.next);

         try_button.setBackgroundResource(R.drawable.try_selector);
         home_button.setBackgroundResource(R.drawable.home_selector);
         next.setBackgroundResource(R.drawable.next_selector);

	// The timer ticks every 1000 ms for 60000 ms. Integer division shows whole seconds left, so
	// 42,700 ms remaining displays 42.
	countdowntimer=new CountDownTimer(60000 ,1000){ 
	@Override
	public void onTick(long millisUntilFinished){
		time.setText(""+millisUntilFinished/1000);
		}
	@Override
	public void onFinish(){
		// onFinish does not pass through onTick, so 0 is written here. The rest matches the
		// third-miss path: hide rr1 and the give-up frame, then show the loss panel LL_1.
		time.setText("0");
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
       	give_up_frame.setVisibility(View.GONE);
       	MainActivity.you_lose.start();
	}
	}.start();

	// each wrong tap costs a life and leaves a cross mark where the screen was touched
 	rr1.setOnTouchListener(new OnTouchListener() {
		
	// This listener runs for every event delivered to rr1, so the life loss and the sounds happen
	// before the ACTION_DOWN check, and only a down event adds a cross. Returning false leaves the
	// event unconsumed.
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		rr2.setVisibility(View.VISIBLE);
		life_1.setVisibility(View.GONE);
     	MainActivity.btn_sound.start();
     	MainActivity.oo_oh.start();
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
        	
               int X = (int) arg1.getX();
               int Y = (int) arg1.getY();
               RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                                             LayoutParams.WRAP_CONTENT,
                                                             LayoutParams.WRAP_CONTENT);
               ImageView mm = new ImageView(getApplicationContext());
               // The top-left margin is shifted by half the bitmap so the cross is centred on the
               // touch. A tap at (300, 500) with an 80 by 80 bitmap gives margins 260 and 460.
               lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0); 
               mm.setLayoutParams(lp);
               // The cross is added to the touched layer itself, so hiding that layer later also
               // hides its crosses.
               mm.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
               ((ViewGroup)arg0).addView(mm);
        	}
		return false;
		}
	});
 	
 	rr2.setOnTouchListener(new OnTouchListener() {
		
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		// This is the second miss: it reveals rr3 and hides the second life, with the same sound
		// and cross steps as rr1.
		rr3.setVisibility(View.VISIBLE);
		life_2.setVisibility(View.GONE);
     	MainActivity.btn_sound.start();
     	MainActivity.oo_oh.start();
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
        	
               int X = (int) arg1.getX();
               int Y = (int) arg1.getY();
               RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                                             LayoutParams.WRAP_CONTENT,
                                                             LayoutParams.WRAP_CONTENT);
               ImageView mm = new ImageView(getApplicationContext());
               lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0); 
               mm.setLayoutParams(lp);
               mm.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
               ((ViewGroup)arg0).addView(mm);
        	}
		return false;
		}
	});
 	
 	rr3.setOnTouchListener(new OnTouchListener() {
		
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		// The third miss ends the round as a loss, matching the countdown's onFinish. Cancelling
		// the countdown here keeps onFinish from playing a second loss sound later.
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
		life_3.setVisibility(View.GONE);
     	give_up_frame.setVisibility(View.GONE);
     	MainActivity.btn_sound.start();
     	MainActivity.you_lose2.start();
     	countdowntimer.cancel();
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
        	
               int X = (int) arg1.getX();
               int Y = (int) arg1.getY();
               RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                                             LayoutParams.WRAP_CONTENT,
                                                             LayoutParams.WRAP_CONTENT);
               ImageView mm = new ImageView(getApplicationContext());
               lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0); 
               mm.setLayoutParams(lp);
               mm.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
               ((ViewGroup)arg0).addView(mm);
        	}
		return false;
		}
	});

    next.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Level 44 is started by intent action name, so this resolves only if some activity
            // declares that action.
            Intent intent = new Intent("android.intent.action.FBF1st_44");
            startActivity(intent);
            MainActivity.btn_sound.start();
            // The lock is hidden just before the check below, so the GONE branch runs and
            // View.GONE is stored under the level-44 key.
            MainActivity.lock_44.setVisibility(View.GONE);
            SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF) , MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            if(MainActivity.lock_44.getVisibility() == View.GONE){
                ed.putInt(getString(R.string.LEVEL_SAVE_1STFBF44).toString() , View.GONE);
            }else{
                ed.putInt(getString(R.string.LEVEL_SAVE_1STFBF44).toString() , View.VISIBLE);
            }
            // commit writes the preference synchronously before the click returns.
            ed.commit();
        }

    });
 	
	}

/**
 * This ends the round without a win. It stops the countdown, hides rr2 and rr3, and starts a
 * 60-second wait after which the same success panel as level_ok1 appears.
 */
public void give_up(View view){
	
	give_up_count.setVisibility(View.VISIBLE);
	give_up_wait.setVisibility(View.VISIBLE);
	// Hiding the button keeps a second press from creating another wait timer and overwriting
	// countdowntimer2.
	give_up.setVisibility(View.GONE);
    level_image.setVisibility(View.VISIBLE);
	rr2.setVisibility(View.GONE);
	rr3.setVisibility(View.GONE);

	countdowntimer.cancel();
	MainActivity.you_give_up.start();
	
	// The timer is kept in a field so onDestroy can cancel it if the activity closes mid-wait.
	countdowntimer2 = new CountDownTimer(60000 ,1000) {	
	@Override
	public void onTick(long millisUntilFinished) {
		give_up_count.setText(""+millisUntilFinished/1000);
	}
	@Override
	public void onFinish() {
		// After the wait this shows ok and reveals the green marks and RL_3 as a win does, but
		// without the welldone sound.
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
 * This is the success handler. It hides RL_2 and the extra miss layers, shows RL_3 and the green
 * marks, and stops the countdown so it cannot later report a loss.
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
 * Runs the same steps as level_ok1.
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
	 * Restarts the level by launching a fresh FBF_43 and finishing this one. The old instance's
	 * timers stop in onDestroy.
	 */
	public void try_button(View view) {
		Intent intent = new Intent(getApplicationContext(), FBF_43.class);
		startActivity(intent);
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Returns to MainActivity and pauses its background music.
	 */
	public void home_button(View view) {
		Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent2);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	 @Override
	 public void onBackPressed(){

		 	Intent intent = new Intent("android.intent.action.MAINACTIVITY");
		    startActivity(intent);
		    MainActivity.back_sound.pause();
		    MainActivity.btn_sound.start();
	        countdowntimer.cancel();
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
