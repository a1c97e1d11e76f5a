/*
 * Runs one timed level of a touch game. A 60-second CountDownTimer is started in onCreate and
 * shows the seconds left. If it runs out, it hides rr1 and shows the losing panel. Touches on rr1,
 * rr2 and rr3 form a chain: each touch removes a life icon, stamps a cancel mark where the finger
 * landed and reveals the next layer. A touch on rr3 ends the level as a loss. The rr3 handler,
 * give_up, the success handlers, onBackPressed and onDestroy cancel the shared main timer. give_up
 * starts a second timer whose end shows the success panel. next unlocks and saves level 71.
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

public class FBF_70 extends Activity {
	
	/**
	 * Label for the main timer, rewritten on every tick and forced to "0" when it finishes.
	 */
	private TextView time;
	Button give_up;
	LinearLayout LL_1;
	RelativeLayout RL_2, RL_3;
	RelativeLayout rr1, rr2, rr3;
	ImageButton life_1, life_2, life_3;
	Button level_image, level_ok1, level_ok2;
	ImageView green_1, green_2;
	private TextView give_up_count, give_up_wait;
	FrameLayout give_up_frame;
	Button try_button, home_button, next;
	
	/**
	 * Created and started once in onCreate; the level-ending handlers cancel it so that its
	 * onFinish cannot later replace their screen with the losing panel.
	 */
	private CountDownTimer countdowntimer;
	/**
	 * Give-up wait timer. It stays null until give_up runs, which is why onDestroy checks it
	 * first.
	 */
	private CountDownTimer countdowntimer2 = null;
   
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.fbf_70);
    	
    	//캔슬마크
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
    	// The green marks start hidden and appear only through level_ok1, level_ok2 or the end of
    	// the give-up wait.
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
    	
    	// 60,000 ms counted in 1,000 ms steps; start() is chained, so the clock runs from the
    	// moment onCreate builds the screen.
    	countdowntimer = new CountDownTimer(60 * 1000, 1000) { //60초
    		public void onTick(long millisUntilFinished) {
    			// Integer division truncates, so 42,700 ms left shows "42".
    			time.setText(""+millisUntilFinished/1000);
    		}
    		
    		public void onFinish() {
    			// Set explicitly because the last tick arrives with about a second still left, so
    			// the ticks alone leave the label above zero.
    			time.setText("0");
    			// A timeout is a loss: the same panel changes as the rr3 touch, except that no
    			// life icon is removed.
    			rr1.setVisibility(View.GONE);
    			LL_1.setVisibility(View.VISIBLE);
    			give_up_frame.setVisibility(View.GONE);
    			MainActivity.you_lose.start();
    		}
    	}.start();
    	
    	//rr1~rr3 터치 시 목숨을 하나씩 잃고, rr3에서 패배
    	rr1.setOnTouchListener(new View.OnTouchListener() {
       		 
        	// The reveal, life removal and sounds run for every touch event delivered to rr1, not
        	// only ACTION_DOWN; only the mark is limited to the down event.
        	@Override
     	   public boolean onTouch(View v, MotionEvent event) {
    	   rr2.setVisibility(View.VISIBLE);
    	   life_1.setVisibility(View.GONE);
     	   MainActivity.btn_sound.start();
     	   MainActivity.oo_oh.start();
    	
    	   // The mark is centred on the touch by pulling its top-left margins back by half the
    	   // decoded bitmap size. A touch at (200, 300) with a 64 by 64 bitmap gives margins (168,
    	   // 268). pic is used only for these sizes.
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
    	   // Nothing in this class removes the marks, so each new down event adds another one.
    	   return false;
    	  }

    	});
    	
    	rr2.setOnTouchListener(new View.OnTouchListener() {
    		 
        	@Override
     	   public boolean onTouch(View v, MotionEvent event) {
    	   // Second step: rr3 appears and the second life goes. The mark is added to rr2, the view
    	   // that got the touch.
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
    		 
        	// Third touch means a loss. The main timer is cancelled so that its onFinish cannot
        	// replay a losing sound later.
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
				// Opens level 71 through an implicit intent action, which has to match an intent
				// filter declared for that activity.
				Intent intent = new Intent("android.intent.action.FBF1st_71");
				startActivity(intent);
				MainActivity.btn_sound.start();
				
				MainActivity.lock_71.setVisibility(View.GONE); //잠금해제
				//저장
				SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
		        SharedPreferences.Editor editor = pref.edit();
		        
		        // lock_71 was set GONE just above, so View.GONE is the int stored under the
		        // level-71 key in the private preference file.
		        if(MainActivity.lock_71.getVisibility()==View.GONE) {//해당 요소가 화면상에 없을 때
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF71).toString(), View.GONE);
		        }
		        else{
		        	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF71).toString(), View.VISIBLE);
		        }

		        // commit() writes synchronously on the UI thread.
		        editor.commit();
				
			}
		});
    	
        }
    
    //give up
    public void give_up(View v) {
    	give_up_count.setVisibility(View.VISIBLE);
    	give_up_wait.setVisibility(View.VISIBLE);
    	// Hiding the give-up button stops the wait from being started twice through that button.
    	give_up.setVisibility(View.GONE);
    	level_image.setVisibility(View.VISIBLE);
    	rr2.setVisibility(View.GONE);
    	rr3.setVisibility(View.GONE);
    	// Stopped first so the main timeout cannot show the losing panel during the wait.
    	countdowntimer.cancel();
    	MainActivity.you_give_up.start();
    	// Kept in a field so onDestroy can cancel it if the player leaves before the wait ends.
    	countdowntimer2 = new CountDownTimer(60 * 1000, 1000) { //60초
    		public void onTick(long millisUntilFinished) {
    			give_up_count.setText(""+millisUntilFinished/1000);
    		}
    		
    		public void onFinish() {
    			// Shows the success panel, like level_ok1, but without the welldone sound.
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
    	// level_ok1 and level_ok2 do the same steps. Each is public with one View parameter, the
    	// form an XML onClick attribute calls by name.
    	RL_2.setVisibility(View.GONE);
    	rr2.setVisibility(View.GONE);
    	rr3.setVisibility(View.GONE);
    	level_image.setVisibility(View.VISIBLE);
    	RL_3.setVisibility(View.VISIBLE);
    	green_1.setVisibility(View.VISIBLE);
    	green_2.setVisibility(View.VISIBLE);
    	// Cancelled so the timeout cannot overwrite the success panel with the losing panel.
    	countdowntimer.cancel();
    	MainActivity.btn_sound.start();
    	MainActivity.welldone.start();
    }
    
    //바뀌기 직전 > 성공 >WellDone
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
    
    public void try_button(View v) {
    	 // This restarts the level by launching a fresh instance. This instance is finished
    	 // here.
    	 startActivity(new Intent(getApplicationContext(), FBF_70.class));
    	 MainActivity.btn_sound.start();
    	 // finish() leads to onDestroy, which stops this instance's timers so they do not keep
    	 // firing next to the new level's.
    	 finish();
    }
    
    public void home_button(View v) {
    	 startActivity(new Intent(getApplicationContext(), MainActivity.class));
    	 // back_sound is MainActivity's shared music; it is paused rather than stopped.
    	 MainActivity.back_sound.pause();
    	 MainActivity.btn_sound.start();
    	 finish();
     }
    
  	@Override
  	public void onBackPressed() {
  		// With no super call, this replaces the default back action with explicit navigation to
  		// the main screen.
  		startActivity(new Intent("android.intent.action.MAINACTIVITY"));
  		MainActivity.back_sound.pause();
  		MainActivity.btn_sound.start();
  		countdowntimer.cancel();
  		finish();
  	}  

    @Override
    protected void onDestroy() {
        // Until cancelled, the timers keep posting callbacks that would touch this activity's
        // views and play sounds after it is gone.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
