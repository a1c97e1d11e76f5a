/*
 * Runs level 71 with the same mechanics as FBF_70 but uses layout fbf_71, and its next button
 * unlocks and saves level 72. A 60-second main timer runs from onCreate, and running out shows the
 * losing panel. Touching rr1, then rr2, then rr3 costs one life each, stamps a cancel mark and
 * reveals the next layer; the rr3 touch is a loss. The rr3 handler, give_up, the success handlers,
 * onBackPressed and onDestroy cancel the main timer. give_up's own 60-second timer ends on the
 * success panel.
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

public class FBF_71 extends Activity {
	
	private TextView time;
	Button give_up;
	LinearLayout LL_1;
	RelativeLayout RL_2, RL_3;
	/**
	 * Chained touch layers: rr2 and rr3 are made visible by touches on the layer before them.
	 */
	RelativeLayout rr1, rr2, rr3;
	ImageButton life_1, life_2, life_3;
	Button level_image, level_ok1, level_ok2;
	ImageView green_1, green_2;
	private TextView give_up_count, give_up_wait;
	FrameLayout give_up_frame;
	Button try_button, home_button, next;
	
	/**
	 * Shared by every handler that ends the level; each cancels it so that its onFinish cannot
	 * fire afterwards.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Null until give_up runs; onDestroy checks for null before cancelling it.
	 */
	private CountDownTimer countdowntimer2 = null;
   
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.fbf_71);
    	
    	final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh); 
    	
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
    	green_1.setVisibility(View.GONE);
    	green_2.setVisibility(View.GONE);
    	level_image = (Button) findViewById(R.id.level_image);
    	give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
    	try_button  = (Button) findViewById(R.id.try_button);
    	home_button  = (Button) findViewById(R.id.home_button);
    	next  = (Button) findViewById(R.id.next);
    	
    	try_button.setBackgroundResource(R.drawable.try_selector);
    	home_button.setBackgroundResource(R.drawable.home_selector);
    	next.setBackgroundResource(R.drawable.next_selector);
    	
    	// Ticks once a second; the label holds whole seconds, truncated.
    	countdowntimer = new CountDownTimer(60 * 1000, 1000) { //60초
    		public void onTick(long millisUntilFinished) {
    			time.setText(""+millisUntilFinished/1000);
    		}
    		
    		public void onFinish() {
    			// Ticks stop while about a second remains, so the final "0" is written here.
    			time.setText("0");
    			rr1.setVisibility(View.GONE);
    			LL_1.setVisibility(View.VISIBLE);
    			give_up_frame.setVisibility(View.GONE);
    			MainActivity.you_lose.start();
    		}
    	}.start();
    	
    	
    	
    	rr1.setOnTouchListener(new View.OnTouchListener() {
       		 
        	// The lines above the ACTION_DOWN check run for every touch event rr1 receives, so
        	// sounds can repeat within one gesture.
        	@Override
     	   public boolean onTouch(View v, MotionEvent event) {
    	   rr2.setVisibility(View.VISIBLE);
    	   life_1.setVisibility(View.GONE);
     	   MainActivity.btn_sound.start();
     	   MainActivity.oo_oh.start();
    	
    	   // getX and getY are relative to rr1. Subtracting half of pic's size centres the mark: a
    	   // touch at (100, 80) with a 40 by 40 bitmap gives margins (80, 60).
    	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
   
    		// 터치지점의 X,Y 좌표
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		// 좌표 영역을 포함할 파라미터 생성
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// 생성한 파라미터에 좌표정보를 이식
    		// 이미지뷰 사이즈를 고려하여 가운데에 위치하도록 한다.
    		params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2),
    		 0, 0);
    		// 이미지뷰 생성
    		ImageView iv = new ImageView(getApplicationContext());
    		// 생성한 이미지뷰에 파라미터를 적용한다.
    		iv.setLayoutParams(params);
    		// 이미지 리소스를 지정
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
    		// 생성한 이미지뷰를 표시
    		((ViewGroup)v).addView(iv);
    	   }
    	   // Returns false, leaving the event unconsumed by this listener.
    	   return false;
    	  }

    	});
    	
    	rr2.setOnTouchListener(new View.OnTouchListener() {
    		 
        	@Override
     	   public boolean onTouch(View v, MotionEvent event) {
    	   // Reveals the third layer and removes the second life icon.
    	   rr3.setVisibility(View.VISIBLE);
    	   life_2.setVisibility(View.GONE);
     	   MainActivity.btn_sound.start();
     	   MainActivity.oo_oh.start();
    	
    	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
   
    		// 터치지점의 X,Y 좌표
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		// 좌표 영역을 포함할 파라미터 생성
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// 생성한 파라미터에 좌표정보를 이식
    		// 이미지뷰 사이즈를 고려하여 가운데에 위치하도록 한다.
    		params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2),
    		 0, 0);
    		// 이미지뷰 생성
    		ImageView iv = new ImageView(getApplicationContext());
    		// 생성한 이미지뷰에 파라미터를 적용한다.
    		iv.setLayoutParams(params);
    		// 이미지 리소스를 지정
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
    		// 생성한 이미지뷰를 표시
    		((ViewGroup)v).addView(iv);
    	   }
    	   return false;
    	  }

    	});
    	
    	rr3.setOnTouchListener(new View.OnTouchListener() {
    		 
        	@Override
     	   public boolean onTouch(View v, MotionEvent event) {
    		//lose here
    	   rr1.setVisibility(View.GONE);
    	   LL_1.setVisibility(View.VISIBLE);
    	   life_3.setVisibility(View.GONE);
    	   give_up_frame.setVisibility(View.GONE);
     	   MainActivity.btn_sound.start();
     	   MainActivity.you_lose2.start();
     	   countdowntimer.cancel();
    	
    	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
   
    		// 터치지점의 X,Y 좌표
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		// 좌표 영역을 포함할 파라미터 생성
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// 생성한 파라미터에 좌표정보를 이식
    		// 이미지뷰 사이즈를 고려하여 가운데에 위치하도록 한다.
    		params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2),
    		 0, 0);
    		// 이미지뷰 생성
    		ImageView iv = new ImageView(getApplicationContext());
    		// 생성한 이미지뷰에 파라미터를 적용한다.
    		iv.setLayoutParams(params);
    		// 이미지 리소스를 지정
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
    		// 생성한 이미지뷰를 표시
    		((ViewGroup)v).addView(iv);
    	   }
    	   return false;
    	  }

    	});
    	next.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Starts level 72 by intent action; the action string has to match a declared
				// intent filter.
				Intent intent = new Intent("android.intent.action.FBF1st_72");
				startActivity(intent);
				MainActivity.btn_sound.start();
				
				MainActivity.lock_72.setVisibility(View.GONE); //잠금해제
				
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
		        SharedPreferences.Editor editor = pref.edit();
		        
		        // The lock was hidden on the line above, so this stores View.GONE under the
		        // level-72 key.
		        if(MainActivity.lock_72.getVisibility()==View.GONE) {//해당 요소가 화면상에 없을 때
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF72).toString(), View.GONE);
		        }
		        else{
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF72).toString(), View.VISIBLE);
		        }

		        // Saved synchronously before the click handler returns.
		        editor.commit();
				
			}
		});
    	
        }
    
    //give up
    public void give_up(View v) {
    	give_up_count.setVisibility(View.VISIBLE);
    	give_up_wait.setVisibility(View.VISIBLE);
    	give_up.setVisibility(View.GONE);
    	level_image.setVisibility(View.VISIBLE);
    	rr2.setVisibility(View.GONE);
    	rr3.setVisibility(View.GONE);
    	// Cancelled so the main timeout cannot show the losing panel while the give-up wait runs.
    	countdowntimer.cancel();
    	MainActivity.you_give_up.start();
    	// The reference lets onDestroy stop this wait if the activity closes early.
    	countdowntimer2 = new CountDownTimer(60 * 1000, 1000) { //60초
    		public void onTick(long millisUntilFinished) {
    			give_up_count.setText(""+millisUntilFinished/1000);
    		}
    		
    		public void onFinish() {
    			// "ok" replaces the countdown, and the success panel appears without the welldone
    			// sound.
    			give_up_count.setText("ok");
    			green_1.setVisibility(View.VISIBLE);
    			green_2.setVisibility(View.VISIBLE);
    			RL_3.setVisibility(View.VISIBLE);
    			RL_2.setVisibility(View.GONE);
    			MainActivity.btn_sound.start();
    		}
    	}.start();
    }
    
    //바뀌기 직전 > 성공 >WellDone
    public void level_ok1(View v) {
    	// Success path, also used by level_ok2. It shows RL_3 with the green marks, hides the play
    	// layers and stops the main timer.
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
    
    //바뀌기 직전 > 성공 >WellDone
    public void level_ok2(View v) {
    	// Same steps as level_ok1.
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
    
    public void try_button(View v) {
    	 // Retry launches a new copy of this level. The current instance is finished.
    	 startActivity(new Intent(getApplicationContext(), FBF_71.class));
    	 MainActivity.btn_sound.start();
    	 // Finishing leads to onDestroy, which cancels the old timers.
    	 finish();
    }
    
    public void home_button(View v) {
    	 // The timers are not cancelled here; onDestroy handles them after finish().
    	 startActivity(new Intent(getApplicationContext(), MainActivity.class));
    	 MainActivity.back_sound.pause();
    	 MainActivity.btn_sound.start();
    	 finish();
     }
    
  	@Override
  	public void onBackPressed() {
  		// Replaces the default back handling: the music is paused, the main timer is cancelled,
  		// and the main screen opens by its intent action.
  		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
  		MainActivity.back_sound.pause();
  		MainActivity.btn_sound.start();
  		countdowntimer.cancel();
  		finish();
  	}  

    @Override
    protected void onDestroy() {
        // Cancels both timers so that their queued callbacks cannot reach this activity's views
        // after destruction.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
