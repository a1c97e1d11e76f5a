/*
 * Runs one 60-second stage. A countdown starts in onCreate, and it ends in a loss on timeout or on
 * the third touch. Touches on the layered regions rr1, rr2 and rr3 act as misses, each hiding one
 * life icon. The confirm handlers show the cleared view. give_up cancels the main countdown and
 * starts a second minute-long wait that ends in that cleared view. The next button opens the
 * following stage by intent action and saves that stage's lock state in shared preferences. Both
 * timers live in fields so exits and onDestroy can stop them.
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

public class FBF_22 extends Activity {
	
	/**
	 * time holds the main countdown; give_up_count and give_up_wait only appear after give_up.
	 */
	private TextView time, give_up_count, give_up_wait;  
	private CountDownTimer countdowntimer; //아래의 CountDownTimer 객체선언
	/**
	 * null until give_up assigns it; onDestroy guards on that before cancelling.
	 */
	private CountDownTimer countdowntimer2 = null;
	
	Button
	try_button,
	home_button,
	next,
	give_up,
	level_ok1,
	level_ok2,
	level_image;
	
	/**
	 * rr1, rr2 and rr3 are the miss layers, touched in sequence; RL_2 is hidden and RL_3 shown
	 * when the stage is cleared.
	 */
	RelativeLayout
	RL_2,
	RL_3, //레벨 클리어 했다고!
	rr1,
	rr2,
	rr3;

	LinearLayout LL_1; //레벨 클리어 실패했다고!
	
	FrameLayout give_up_frame;
	
	ImageButton
	life_1,
	life_2,
	life_3;

	ImageView
	green_1,
	green_2;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_22);
		// Used only for its pixel width and height, to center each touch marker on the finger.
		Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
		time=(TextView)findViewById(R.id.count);
		give_up_count=(TextView)findViewById(R.id.give_up_count);
		give_up_wait=(TextView)findViewById(R.id.give_up_wait);
		
		give_up=(Button)findViewById(R.id.give_up);
		RL_2=(RelativeLayout)findViewById(R.id.RL_2);

		RL_3=(RelativeLayout)findViewById(R.id.RL_3);
		LL_1=(LinearLayout)findViewById(R.id.LL_1);

		rr1=(RelativeLayout)findViewById(R.id.rr1); //터치 터치
		rr2=(RelativeLayout)findViewById(R.id.rr2); //터치 터치
		rr3=(RelativeLayout)findViewById(R.id.rr3); //터치 터치

		life_1=(ImageButton)findViewById(R.id.life_1);
		life_2=(ImageButton)findViewById(R.id.life_2);
		life_3=(ImageButton)findViewById(R.id.life_3);

		level_ok1=(Button)findViewById(R.id.level_ok1);
		level_ok2=(Button)findViewById(R.id.level_ok2);
		
		green_1=(ImageView)findViewById(R.id.green_1);
		green_2=(ImageView)findViewById(R.id.green_2);
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		level_image=(Button)findViewById(R.id.level_image);
		give_up_frame=(FrameLayout)findViewById(R.id.give_up_frame);
		
		try_button=(Button)findViewById(R.id.try_button);
		home_button=(Button)findViewById(R.id.home_button);
		next=(Button)findViewById(R.id.next);

		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);

		// Running from creation, it must be cancelled on every exit so its onFinish cannot show
		// the failure panel after a win, a give-up or leaving.
		countdowntimer=new CountDownTimer(60000, 1000) { //start()~stop()까지 1분,1초마다 텍스트변화
		
			@Override
			public void onTick(long millisUntilFinished) {
				// Seconds are truncated: 12,800 ms left displays 12.
				time.setText(""+millisUntilFinished/1000); //Text에 숫자 초를 넣어준다.
			}
			
			@Override
			public void onFinish() {
				time.setText("0"); //0초가 되면 onFinish() -> "0"이라고 텍스트표시
				// Switches to the failure panel by hiding rr1 and showing LL_1, matching the
				// third-miss handler on rr3.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start(); 
			}
		}.start(); //전체시간, 인터벌시간 설정(1000 = 1초, 밀리세컨트 단위)
		
		// 손으로 눌렀을때 이동으로 진행시켜주는 방식
		rr1.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent evt)
			{
				// Everything outside the ACTION_DOWN check runs on each event this listener gets;
				// only the marker is added just once per press.
				rr2.setVisibility(View.VISIBLE); //3명에서 2명
				life_1.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				int action = evt.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{	int x, y;
					x = (int) evt.getX();
					y = (int) evt.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT
							);
					ImageView oo = new ImageView ( getApplicationContext() );
					// Centers the marker on the touch: with a 64x64 bitmap, a touch at (200, 150)
					// gives margins (168, 118).
					params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					oo.setLayoutParams(params);
					oo.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(oo);
				}
				// false means the event is not consumed here, so the layout's default handling
				// still runs.
				return false;
			}
		});
		// 손으로 눌렀을때 이동으로 진행시켜주는 방식
		rr2.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent evt)
			{
				// Second miss: shows rr3 and hides the second life icon.
				rr3.setVisibility(View.VISIBLE); //2명에서 1명
				life_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.oo_oh.start();
				int action = evt.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{	int x, y;
					x = (int) evt.getX();
					y = (int) evt.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT
							);
					ImageView oo = new ImageView ( getApplicationContext() );
					params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					oo.setLayoutParams(params);
					oo.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(oo);
				}
				return false;
			}
		});
		// 손으로 눌렀을때 이동으로 진행시켜주는 방식
		rr3.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent evt)
			{
				// Final miss: shows the failure panel with its own sound and cancels the
				// countdown, so its onFinish cannot play you_lose a second time.
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				life_3.setVisibility(View.GONE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
				MainActivity.you_lose2.start();
				countdowntimer.cancel();
				int action = evt.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{	int x, y;
					x = (int) evt.getX();
					y = (int) evt.getY();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT
							);
					ImageView oo = new ImageView ( getApplicationContext() );
					params.setMargins(x-pic.getWidth()/2, y-pic.getHeight()/2, 0, 0);
					oo.setLayoutParams(params);
					oo.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
					((ViewGroup)v).addView(oo);
				}
				return false;
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resolved by action string, so a manifest entry must declare this action or
				// startActivity throws.
				Intent FBF1st_23 = new Intent("android.intent.action.FBF1st_23");
				startActivity(FBF1st_23);
				MainActivity.btn_sound.start();
				
				// Because the lock is hidden first, the check below always reads GONE, and
				// View.GONE is the int saved under the stage-23 key.
				MainActivity.lock_23.setVisibility(View.GONE);
				
				SharedPreferences pref2 = getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = pref2.edit();
				
				if(MainActivity.lock_23.getVisibility()==View.GONE){
					editor2.putInt(getString(R.string.LEVEL_SAVE_1STFBF23).toString(),View.GONE);
				}else
					editor2.putInt(getString(R.string.LEVEL_SAVE_1STFBF23).toString(),View.VISIBLE);
				// commit blocks until the preference is written.
				editor2.commit();
				
			}
		});
	}
	

	/**
	 * Gives up on the timed attempt: it stops the main countdown and starts a one-minute wait that
	 * ends in the cleared view.
	 */
	public void give_up(View v){ //포기눌렀을때
		give_up_count.setVisibility(View.VISIBLE); //다음을 1분 후에 보여준다.
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		// Only rr2 and rr3 are hidden; rr1 is left unchanged.
		rr2.setVisibility(View.GONE);	
		rr3.setVisibility(View.GONE);
		countdowntimer.cancel();
		MainActivity.you_give_up.start();
		
		//포기하고 1분 기다려라! (포기하면 스테이지 다 지나가서 클리어 OK!)
		countdowntimer2 = new CountDownTimer(60000, 1000) /*1분*/{
			@Override
			public void onTick(long millisUntilFinished) {
				give_up_count.setText(""+millisUntilFinished/1000); //Text에 숫자 초를 넣어준다.
			}
			@Override
			public void onFinish() {
				give_up_count.setText("ok"); //0초가 되면 onFinish() -> "ok"라고 텍스트표시
				// Produces the same cleared view as the confirm handlers, but without the welldone
				// sound.
				green_1.setVisibility(View.VISIBLE);
				green_2.setVisibility(View.VISIBLE);
				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}
		}.start(); //전체시간, 인터벌시간 설정(1000 = 1초, 밀리세컨트 단위)
	}

	//1번 confirm버튼 누를시에
	public void level_ok1(View v){
		// Shows the cleared view: RL_2 and the later layers go, and RL_3 and both green markers
		// appear. The countdown is cancelled so a later onFinish cannot show the failure panel
		// over it.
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
	
	//2번 confirm버튼 누를시에
	public void level_ok2(View v){
		// Same steps as level_ok1; keep the two in sync when the cleared state changes.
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
	
	//full try button//
	public void try_button(View v){
		// Opens a new instance of this stage with a new timer. The current one is finished.
		Intent intent=new Intent(getApplicationContext(),FBF_22.class);
        startActivity(intent); //xml보이기 -> 현재엑티비티 멈춤
        MainActivity.btn_sound.start();
        // finish() leads to onDestroy, which stops the main timer and any give-up wait.
        finish();
	}
	
	/**
	 * Goes back to MainActivity and pauses its background sound. A give-up timer is not cancelled
	 * here; onDestroy does that after finish().
	 */
	public void home_button(View v){
		Intent back = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(back); //xml보이기 -> 현재엑티비티 멈춤
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish(); //현재엑티비티 종료 (close)
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour without calling super: it opens the main screen by
		// action string and finishes this stage.
		Intent back2 = new Intent("android.intent.action.MAINACTIVITY");
		startActivity(back2);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Always non-null after onCreate, while countdowntimer2 exists only after give_up, hence
		// the guard.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}
}
