/*
 * Runs one timed level with a 60-second countdown started in onCreate and three miss layers, rr1,
 * rr2 and rr3. Each wrong touch on rr1 or rr2 reveals the next layer and hides one life icon. A
 * touch on rr3, or the countdown running out, shows the loss panel LL_1. level_ok1, level_ok2 and
 * give_up cancel the countdown and end on the success panel RL_3, with give_up first running a
 * second 60-second wait. The next button starts level 45, hides lock_45 in MainActivity and stores
 * that visibility in shared preferences, while sounds play through MainActivity's static players.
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

public class FBF_44 extends Activity{

	/**
	 * The round timer is cancelled by every ending path and by onDestroy, so a late onFinish
	 * cannot show the loss panel over a finished round.
	 */
	private CountDownTimer countdowntimer;
	private TextView time;
	/**
	 * Stays null until give_up runs, which is why onDestroy guards its cancel.
	 */
	private CountDownTimer countdowntimer2 = null;
	private TextView give_up_count,give_up_wait;
	Button give_up;
	Button level_ok1,level_ok2;
	Button level_image;	
	Button try_button;
	Button  home_button,next;
	/**
	 * rr1 to rr3 receive wrong touches in order, while RL_3 is revealed and RL_2 hidden when the
	 * level is won.
	 */
	RelativeLayout RL_2, RL_3 , rr1 , rr2 , rr3;
	LinearLayout LL_1;
    FrameLayout give_up_frame;
    ImageView green_1 , green_2;
    ImageButton life_1 , life_2, life_3;
	
@Override
protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_44);

        // Only the width and height of this bitmap are used, to centre each cross mark on the
        // touch point.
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
		// Hidden at start and shown only on a win or at the end of the give-up wait.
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

	// The timer runs 60000 ms with 1000 ms ticks. millisUntilFinished/1000 truncates, so 9,800 ms
	// left shows 9.
	countdowntimer=new CountDownTimer(60000 ,1000){ 
	@Override
	public void onTick(long millisUntilFinished){
		time.setText(""+millisUntilFinished/1000);
		}
	@Override
	public void onFinish(){
		// Writing 0 here is needed because no tick reports zero. Time running out then hides rr1
		// and the give-up frame and shows LL_1.
		time.setText("0");
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
       	give_up_frame.setVisibility(View.GONE);
       	MainActivity.you_lose.start();
	}
	}.start();

	// each wrong tap costs a life and leaves a cross mark where the screen was touched
 	rr1.setOnTouchListener(new OnTouchListener() {
		
	// The visibility change, life loss and sounds run for any event rr1 receives, while the cross
	// is only added on ACTION_DOWN. false is returned, so the event is not consumed.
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
               // The cross is centred by subtracting half the bitmap size. A touch at (120, 240)
               // with a 60 by 40 bitmap gives margins 90 and 220.
               lp.setMargins(X-pic.getWidth()/2,Y-pic.getHeight()/2, 0, 0); 
               mm.setLayoutParams(lp);
               // Each cross becomes a child of the layer that was touched, so it disappears with
               // that layer.
               mm.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
               ((ViewGroup)arg0).addView(mm);
        	}
		return false;
		}
	});
 	
 	rr2.setOnTouchListener(new OnTouchListener() {
		
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		// The second wrong touch shows rr3 and removes the second life.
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
		
		// The third wrong touch mirrors the timer's onFinish. The countdown is cancelled so its
		// own onFinish does not repeat the loss later.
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
            // Level 45 is launched by action name, which must match an activity's declared intent
            // filter.
            Intent intent = new Intent("android.intent.action.FBF1st_45");
            startActivity(intent);
            MainActivity.btn_sound.start();
            // Because lock_45 is set GONE first, the following check always stores View.GONE under
            // the level-45 key.
            MainActivity.lock_45.setVisibility(View.GONE);
            SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF) , MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            if(MainActivity.lock_45.getVisibility() == View.GONE){
                ed.putInt(getString(R.string.LEVEL_SAVE_1STFBF45).toString() , View.GONE);
            }else{
                ed.putInt(getString(R.string.LEVEL_SAVE_1STFBF45).toString() , View.VISIBLE);
            }
            // commit saves the preference synchronously.
            ed.commit();
        }

    });

	}

/**
 * Stops the countdown and hides the extra miss layers, then starts a 60-second wait whose onFinish
 * shows the success panel.
 */
public void give_up(View view){
	
	give_up_count.setVisibility(View.VISIBLE);
	give_up_wait.setVisibility(View.VISIBLE);
	// Removing the button prevents a repeat press from starting a second wait timer.
	give_up.setVisibility(View.GONE);
    level_image.setVisibility(View.VISIBLE);
	rr2.setVisibility(View.GONE);
	rr3.setVisibility(View.GONE);
	
	countdowntimer.cancel();
	MainActivity.you_give_up.start();
	
	// Stored in a field so onDestroy can stop it.
	countdowntimer2 = new CountDownTimer(60000 ,1000) {	
	@Override
	public void onTick(long millisUntilFinished) {
		give_up_count.setText(""+millisUntilFinished/1000);
	}
	@Override
	public void onFinish() {
		// Ends the wait by showing ok, the green marks and RL_3, as level_ok1 does.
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
 * Stops the countdown and shows RL_3 with the green marks, hiding RL_2, rr2 and rr3, then plays
 * the success sounds.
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
 * Identical steps to level_ok1.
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
	 * Replays the level as a new FBF_44 instance and finishes this one, and onDestroy stops its
	 * timers.
	 */
	public void try_button(View view) {
		Intent intent = new Intent(getApplicationContext(), FBF_44.class);
		startActivity(intent);
		MainActivity.btn_sound.start();
		finish();
	}

	/**
	 * Goes back to MainActivity with its background music paused.
	 */
	public void home_button(View view) {
		Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent2);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}

	 /**
	  * Reaches MainActivity through an action string and stops the countdown before finishing.
	  */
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
