/*
 * Drives a single timed level. onCreate binds the views, starts a 60-second countdown in time, and
 * chains touch layers rr1 to rr3 so that each touch drops a marker, removes a life icon and
 * exposes the next layer, until the third touch shows LL_1 as a loss. level_ok1 and level_ok2
 * finish the round successfully. give_up replaces the main countdown with a second 60-second wait
 * that ends by showing the green markers. next records level 25's lock state in shared preferences
 * before opening it. Both timers live in fields so that back navigation and onDestroy can cancel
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FBF_24 extends Activity {
Button home_button;
Button try_button;

private TextView time;
private TextView give_up_count;
private TextView give_up_wait;
private CountDownTimer countdowntimer;	
/**
 * Null until give_up runs, hence the null check in onDestroy.
 */
private CountDownTimer countdowntimer2=null;	
FrameLayout give_up_frame;

RelativeLayout RL_2;
RelativeLayout RL_3;
Button give_up;
Button level_image;
Button level_ok1;
Button level_ok2;
ImageView green_1;
ImageView green_2;
ImageButton life_1,life_2,life_3;
RelativeLayout rr1,rr2,rr3;


LinearLayout LL_1;
Button next;






 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_24);
		// 터치 위치에 표시할 이미지
	Bitmap pic= BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		time= (TextView)findViewById(R.id.count);
		give_up_count= (TextView)findViewById(R.id.give_up_count);
		give_up_wait= (TextView)findViewById(R.id.give_up_wait);
		give_up= (Button)findViewById(R.id.give_up);
		RL_2= (RelativeLayout)findViewById(R.id.RL_2);
		RL_3= (RelativeLayout)findViewById(R.id.RL_3);
		LL_1= (LinearLayout)findViewById(R.id.LL_1);
		rr1= (RelativeLayout)findViewById(R.id.rr1);
		rr2= (RelativeLayout)findViewById(R.id.rr2);
		rr3= (RelativeLayout)findViewById(R.id.rr3);
		life_1= (ImageButton)findViewById(R.id.life_1);
		life_2= (ImageButton)findViewById(R.id.life_2);
		life_3= (ImageButton)findViewById(R.id.life_3);
		level_ok1= (Button)findViewById(R.id.level_ok1);
		level_ok2= (Button)findViewById(R.id.level_ok2);
		green_1= (ImageView)findViewById(R.id.green_1);
		green_2= (ImageView)findViewById(R.id.green_2);
		// Green markers stay hidden until a success handler or the end of the give-up wait shows
		// them.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		level_image= (Button)findViewById(R.id.level_image);

		give_up_frame= (FrameLayout)findViewById(R.id.give_up_frame);
		
		
		
		try_button= (Button)findViewById(R.id.try_button);
		home_button= (Button)findViewById(R.id.home_button);
		next= (Button)findViewById(R.id.next);
		// 종료 버튼 변수
		
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		// 이미지버튼 셀렉터 설정
		
		
		
   countdowntimer =new CountDownTimer(60000,1000){

	// Fires only if 60 seconds elapse with no cancel from the success handlers, give_up, the third
	// touch layer or back navigation. It shows 0, hides rr1 and the give-up frame, shows LL_1 and
	// plays the losing sound.
	@Override
	public void onFinish() {
		time.setText("0");
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
	give_up_frame.setVisibility(View.GONE);
		 MainActivity.you_lose.start();
	
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds by truncation: 12999 ms left displays 12.
		time.setText(""+millisUntilFinished/1000);
		}


};
// 제한시간 지나갈 때 끝나는 카운트 다운 타이머 설정
countdowntimer.start();




// First miss: exposes rr2, hides life_1 and plays sounds on every event delivered, while the
// marker below is added only on the press.
rr1.setOnTouchListener(new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rr2.setVisibility(View.VISIBLE);
		life_1.setVisibility(View.GONE);
		MainActivity.btn_sound.start();
		MainActivity. oo_oh.start();
		 // Restricting placement to ACTION_DOWN keeps one marker per gesture.
		 if(event.getAction() == MotionEvent.ACTION_DOWN) {
             int xxx=(int)event.getX();
             int yyy=(int)event.getY();
			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView pointImage= new ImageView(getApplicationContext());
              // Half-size offsets centre the marker on the finger. For example, a touch at (50,
              // 40) with a 40 by 40 bitmap yields margins 30 and 20. A touch near the edge can
              // give negative margins, which shift the marker partly outside the layer.
              params.setMargins(xxx-pic.getWidth()/2,yyy-pic.getHeight()/2, 0, 0);
pointImage.setLayoutParams(params);
                  pointImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                 // Adding to v, the touched layer, keeps the margins in the same coordinate space
                 // as event.getX and getY.
                 ViewGroup vg =(ViewGroup)v;
                  vg.addView(pointImage);
                    }			

                         // The event is not consumed here, so normal touch handling of the view
                         // continues.
                         return false;
                     }
});



// Second miss: same marker placement, exposing rr3 and hiding life_2.
rr2.setOnTouchListener(new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rr3.setVisibility(View.VISIBLE);
		life_2.setVisibility(View.GONE);
		MainActivity.btn_sound.start();
		MainActivity. oo_oh.start();
		 if(event.getAction() == MotionEvent.ACTION_DOWN) {    
			 
             int xxx=(int)event.getX();
             int yyy=(int)event.getY();
			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView pointImage= new ImageView(getApplicationContext());
              params.setMargins(xxx-pic.getWidth()/2,yyy-pic.getHeight()/2, 0, 0);
pointImage.setLayoutParams(params);
                  pointImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                 ViewGroup vg =(ViewGroup)v;
                  vg.addView(pointImage);
                    }			

                         return false;
                     }
});


// Third miss: loss state. It hides rr1, life_3 and the give-up frame, shows LL_1, and cancels the
// countdown so its onFinish cannot also fire.
rr3.setOnTouchListener(new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rr1.setVisibility(View.GONE);
		LL_1.setVisibility(View.VISIBLE);
		life_3.setVisibility(View.GONE);
		give_up_frame.setVisibility(View.GONE);
		MainActivity.btn_sound.start();
		MainActivity.you_lose2.start();
		countdowntimer.cancel();
		 if(event.getAction() == MotionEvent.ACTION_DOWN) {     
             int xxx=(int)event.getX();
             int yyy=(int)event.getY();
			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView pointImage= new ImageView(getApplicationContext());
              params.setMargins(xxx-pic.getWidth()/2,yyy-pic.getHeight()/2, 0, 0);
pointImage.setLayoutParams(params);
                  pointImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                 ViewGroup vg =(ViewGroup)v;
                  vg.addView(pointImage);
                    }			

                         return false;
                     }
});




		// Launches level 25 by action string, hides lock_25 on MainActivity, and persists that
		// visibility under the level-25 key in the private preferences file.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent("android.intent.action.FBF1st_25"));
				     MainActivity.btn_sound.start();
				       MainActivity.lock_25.setVisibility(View.GONE);
				       SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
				       SharedPreferences.Editor editor = pref.edit();
				       
				       // The branch copies the lock's current visibility constant into the
				       // preference; the call just above has set it to GONE.
				       if(MainActivity.lock_25.getVisibility()==View.GONE)
				       {
				    	   editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF25).toString(), View.GONE);
				       }else{
				    	   editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF25).toString(), View.VISIBLE);
				       }
				       // Synchronous commit, so the write completes before onClick returns.
				       editor.commit();
				}
		});	//fbf_25번 버튼 클릭
	}
	/**
	 * Handler with the public single-View form that XML onClick wiring uses. It hides give_up so
	 * this button cannot trigger it again, removes rr2 and rr3, cancels the main countdown and
	 * starts the give-up wait.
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
	  // Assigned to the field so that onDestroy can stop the wait if the activity is destroyed
	  // before it ends.
	  countdowntimer2 =new CountDownTimer(60000,1000){

		// At the end of the wait it shows "ok", reveals the green markers and RL_3, hides RL_2,
		// and plays the button sound.
		@Override
		public void onFinish() {
			give_up_count.setText("ok");
			green_1.setVisibility(View.VISIBLE);
			green_2.setVisibility(View.VISIBLE);
			RL_3.setVisibility(View.VISIBLE);
			RL_2.setVisibility(View.GONE);
			MainActivity.btn_sound.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			give_up_count.setText(""+millisUntilFinished/1000);
			}
		};
		
		
		
		countdowntimer2.start();       
	    	    	  //포기 함수   
	    	     }
	 
	   
	/**
	 * Success: hides RL_2, rr2 and rr3, shows the level image, RL_3 and both green markers, and
	 * cancels the countdown so the timeout loss cannot follow.
	 */
	public void level_ok1(View v) {
    	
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

	}		//좋아요 함수	
	
	
	
	 /**
	  * Same steps as level_ok1, bound to the second button.
	  */
	 public void level_ok2(View v) {
	    	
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
	  * Replays the level with a new FBF_24 instance and finishes this one, whose timers are then
	  * cancelled in onDestroy.
	  */
	 public void try_button (View v)
	 {
		 startActivity(new Intent(getApplicationContext(), FBF_24.class));
		 MainActivity.btn_sound.start();
		 finish();
	 }


	 
	 /**
	  * Goes to MainActivity with its background sound paused; finish leads to onDestroy, which
	  * stops the countdown.
	  */
	 public void home_button (View v)
	 {
		 startActivity(new Intent(getApplicationContext(), MainActivity.class));
		 MainActivity.back_sound.pause();
		 MainActivity.btn_sound.start();	
	      finish();       
	 }

	 
	 /**
	  * Overrides back to open the main screen by action, cancel the countdown and finish this
	  * level.
	  */
	 @Override
	 public void onBackPressed() {
	 startActivity(new Intent("android.intent.action.MAINACTIVITY"));
	 MainActivity.back_sound.pause();
	 MainActivity.btn_sound.start();
	 countdowntimer.cancel();
	 finish();
	 }


	/**
	 * Stops both timers when the activity is destroyed; the null check covers the case where
	 * give_up was never pressed.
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
