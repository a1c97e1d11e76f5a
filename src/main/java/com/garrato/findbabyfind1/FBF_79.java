/*
 * Plays a single 60-second level in which the player has three lives, one per touch layout. Each
 * tap on rr1, then rr2, then rr3 plays sounds, drops a cross image centred on the finger and
 * removes a life icon. The third tap, like the main countdown running out, hides rr1 and shows the
 * LL_1 panel. Giving up swaps the main countdown for a second 60-second wait whose end opens the
 * RL_3 dialog, which the two ok handlers open immediately. next unlocks and opens the following
 * level and saves that in shared preferences, and every path plays sounds held in MainActivity's
 * static fields.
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

public class FBF_79 extends Activity{
	private TextView time;
	private CountDownTimer countdowntimer;
	/**
	 * Only assigned in give_up and null until then, hence the null check in onDestroy.
	 */
	private CountDownTimer countdowntimer2 = null;
	private TextView give_up_count;
	private TextView give_up_wait;
	Button give_up;
	RelativeLayout RL_2, rr1,rr2,rr3, RL_3;
	LinearLayout LL_1;
	ImageButton life_1, life_2, life_3;
	Button level_ok1,level_ok2,level_image;
	Button try_button, home_button,next;
	ImageView green_1, green_2;
	FrameLayout give_up_frame;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fbf_79);
		
		//디자인 디코드
		Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
		
		//텍스트 뷰
		time = (TextView)findViewById(R.id.count);
		give_up_count = (TextView)findViewById(R.id.give_up_count);
		give_up_wait = (TextView)findViewById(R.id.give_up_wait);
		
		//버튼
		give_up = (Button)findViewById(R.id.give_up);
		
		
		//대화창
		RL_2 = (RelativeLayout)findViewById(R.id.RL_2);//먼지 지우지 못했을때 나오는 대화창
		RL_3 = (RelativeLayout)findViewById(R.id.RL_3);//먼지 지웠을때 나오는 대화창
		
		LL_1 = (LinearLayout)findViewById(R.id.LL_1);//time out(노란색 고양이)
		
		//터치 레이아웃
		rr1 = (RelativeLayout)findViewById(R.id.rr1);
		rr2 = (RelativeLayout)findViewById(R.id.rr2);
		rr3 = (RelativeLayout)findViewById(R.id.rr3);
		
		//라이프,만세이미지
		life_1 = (ImageButton)findViewById(R.id.life_1);
		life_2 = (ImageButton)findViewById(R.id.life_2);
		life_3 = (ImageButton)findViewById(R.id.life_3);
		
		//ok에 주황색 눌렀을때 초록색 나오는 이미지
		level_ok1 = (Button)findViewById(R.id.level_ok1);//먼지 지우지 못했을때 나오는 대화창ok
		level_ok2 = (Button)findViewById(R.id.level_ok2);//먼지 지웠을때 나오는 대화창ok
		green_1 = (ImageView)findViewById(R.id.green_1);
		green_2 = (ImageView)findViewById(R.id.green_2);
		// Hidden at start; level_ok1, level_ok2 and the give-up timer's onFinish are the only
		// places that show them.
		green_1.setVisibility(View.GONE);
		green_2.setVisibility(View.GONE);
		
		//다시 처음부터 점프하는 이미지
		level_image = (Button)findViewById(R.id.level_image);
		
		//투명 액자
		give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);
		
		//다음 버튼,트라이 버튼,홈버튼
		try_button = (Button)findViewById(R.id.try_button);//다시하기
		home_button = (Button)findViewById(R.id.home_button);//홈버튼
		next = (Button)findViewById(R.id.next);//다음레벨
		
		//버튼에 셀렉터 적용
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
		
		
		//60초 타이머(본 카운트 타이머다임)
		countdowntimer = new CountDownTimer(60000, 1000) {

			// Integer division drops the fraction, so 12999 ms left becomes "12".
			@Override
			public void onTick(long millisUntilFinished) {time.setText(millisUntilFinished / 1000 + "");

			}
			// The zero is set here because the timer reports its end through onFinish rather than
			// through a last onTick.
			@Override
			public void onFinish() {
				time.setText("0");
				rr1.setVisibility(View.GONE);
				LL_1.setVisibility(View.VISIBLE);
				give_up_frame.setVisibility(View.GONE);
				MainActivity.you_lose.start();
			}
		}.start();
		
		
		//터치리스너
		rr1.setOnTouchListener(new View.OnTouchListener() {
	        // Not filtered by action: any event reaching rr1, including a move or release, hides
	        // life_1 and replays both sounds.
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        		rr2.setVisibility(View.VISIBLE);
	        		life_1.setVisibility(View.GONE);
	        		
	        		MainActivity.btn_sound.start();
	        		MainActivity.oo_oh.start();

	        		// Cross stamping is limited to the press, so one tap adds one image.
	        		if (event.getAction() == MotionEvent.ACTION_DOWN) {

	    		    	int x= (int)event.getX();
	    		        int y= (int)event.getY();


	    		        //하나씩 손가락이 터치한 부분으로 이미지를 옮겨준다.
	    		        {
	    		            
	    		            // WRAP_CONTENT keeps the new ImageView at the drawable's own size;
	    		            // only the left and top margins position it inside the touched layout.
	    		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		            ImageView touchImage=new ImageView(getApplicationContext());

	    		            //손가락에서 이미지의 중심으로 가도록 이미지를 토스.
	    		            params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);

	    		            // The params carry the centring margins computed above: a 100 by 100
	    		            // bitmap touched at (40, 30) gives (-10, -20), so near the top-left
	    		            // corner the cross starts beyond the layout's edge.
	    		            touchImage.setLayoutParams(params);
	    		            //이렇게 터치된 좌표에 이미지를 추가해준다.
	    		            touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    		            ((ViewGroup)v).addView(touchImage);

	    		        }
	    		}


	        		// False means this listener does not consume the event.
	        		return false;
	        }
		});
		
		// Same as rr1's listener, one step on: it reveals rr3 and removes life_2.
		rr2.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        		rr3.setVisibility(View.VISIBLE);
	        		life_2.setVisibility(View.GONE);
	        		
	        		MainActivity.btn_sound.start();
	        		MainActivity.oo_oh.start();

	        		if (event.getAction() == MotionEvent.ACTION_DOWN) {

	    		    	int x= (int)event.getX();
	    		        int y= (int)event.getY();


	    		        //하나씩 손가락이 터치한 부분으로 이미지를 옮겨준다.
	    		        {
	    		            
	    		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		            ImageView touchImage=new ImageView(getApplicationContext());

	    		            //손가락에서 이미지의 중심으로 가도록 이미지를 토스.
	    		            params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);

	    		            touchImage.setLayoutParams(params);
	    		            //이렇게 터치된 좌표에 이미지를 추가해준다.
	    		            touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    		            ((ViewGroup)v).addView(touchImage);

	    		        }
	    		}


	        		return false;
	        }
		});
		
		rr3.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        		// The last life ends the round with the LL_1 panel, the same screen the
	        		// countdown's onFinish shows, and also removes the give-up frame.
	        		rr1.setVisibility(View.GONE);
	        		LL_1.setVisibility(View.VISIBLE);
	        		life_3.setVisibility(View.GONE);
	        		give_up_frame.setVisibility(View.GONE);
	        		
	        		
	        		MainActivity.btn_sound.start();
	        		MainActivity.you_lose2.start();
	        		
	        		// Cancels the countdown so you_lose from its onFinish cannot follow you_lose2.
	        		countdowntimer.cancel();

	        		if (event.getAction() == MotionEvent.ACTION_DOWN) {

	    		    	int x= (int)event.getX();
	    		        int y= (int)event.getY();


	    		        //하나씩 손가락이 터치한 부분으로 이미지를 옮겨준다.
	    		        {
	    		            
	    		            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		            ImageView touchImage=new ImageView(getApplicationContext());

	    		            //손가락에서 이미지의 중심으로 가도록 이미지를 토스.
	    		            params.setMargins(x-(pic.getWidth()/2), y-(pic.getHeight()/2), 0, 0);

	    		            touchImage.setLayoutParams(params);
	    		            //이렇게 터치된 좌표에 이미지를 추가해준다.
	    		            touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
	    		            ((ViewGroup)v).addView(touchImage);

	    		        }
	    		}


	        		return false;
	        }
		});
		
		//넥스트 버튼
      	next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Implicit intent by action name; it resolves only if the manifest gives the next
				// level's activity that action.
				startActivity(new Intent("android.intent.action.FBF1st_80"));
				MainActivity.btn_sound.start();
				
				//레벨 열기
				MainActivity.lock_80.setVisibility(View.GONE);
				// Stores the unlock in the PREF_1STFBF file under the LEVEL_SAVE_1STFBF80 key, as
				// a View visibility constant rather than a boolean.
				SharedPreferences pref = getSharedPreferences(
     	                getString(R.string.PREF_1STFBF), MODE_PRIVATE);
     	            SharedPreferences.Editor editor = pref.edit();
     	            // Since lock_80 was set to GONE on the line before, this branch is taken and
     	            // View.GONE is saved.
     	            if(MainActivity.lock_80.getVisibility()==View.GONE){
     	        	    //있다면 왼쪽값(key)을 조사해서 value(오른쪽값)로 설정한다.
     	        	    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF80).toString(),View.GONE);
     	            }
     	            else{
     	            	editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF80).toString(),View.VISIBLE);
     	            }
     	            editor.commit();
				
				
			}
      	});
	}
	
	//give up눌렀을때 나오는 textview,textview2(60초 타이머)
	public void give_up(View v){
		// Makes the wait counter visible and hides the give-up button, so this handler cannot
		// start a second wait from the same screen.
		give_up_count.setVisibility(View.VISIBLE);
		give_up_wait.setVisibility(View.VISIBLE);
		give_up.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		
		// The main countdown is cancelled first so its onFinish cannot show the LL_1 panel while
		// the wait runs.
		countdowntimer.cancel();
		MainActivity.you_give_up.start();

		// Ticks once per second into give_up_count; when it ends, onFinish opens RL_3 as if the
		// level were passed.
		countdowntimer2 = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {give_up_count.setText(millisUntilFinished / 1000 + "");

			}
			@Override
			public void onFinish() {
				give_up_count.setText("ok");
				green_1.setVisibility(View.VISIBLE);
				green_2.setVisibility(View.VISIBLE);
				RL_3.setVisibility(View.VISIBLE);
				RL_2.setVisibility(View.GONE);
				MainActivity.btn_sound.start();
			}
        }.start();
	}
	
	//먼지를 없앴을때 나오는 ok이미지 클릭
	public void level_ok1(View v){
		// Stops play, hides RL_2 and the touch layers, and shows RL_3 with level_image and the
		// green images; level_ok2 repeats these steps.
		RL_2.setVisibility(View.GONE);
		rr2.setVisibility(View.GONE);
		rr3.setVisibility(View.GONE);
		level_image.setVisibility(View.VISIBLE);//잠금이미지 나와라!
		RL_3.setVisibility(View.VISIBLE);//성공대화상자 나와라!
		green_1.setVisibility(View.VISIBLE);
		green_2.setVisibility(View.VISIBLE);
		countdowntimer.cancel();
		MainActivity.btn_sound.start();
		MainActivity.welldone.start();

		
		
	}
	
	//먼지를 없났을때 나오는 ok이미지 클릭
	public void level_ok2(View v){
		// Identical to level_ok1, step for step.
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
	
	//트라이버튼 클릭
	public void try_button(View v){
		// Starts a new copy of this level. This one is finished and does not remain underneath.
		startActivity(new Intent(getApplicationContext(), FBF_79.class));
		MainActivity.btn_sound.start();
		finish();
		
	}
	
	//홈버튼 클릭
	public void home_button(View v){
		// Starts MainActivity by class, pauses its background music and finishes, so this level is
		// not left on the back stack.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		
		finish();
	}
	
	//벡버튼 클릭
    @Override
    public void onBackPressed() {
            // Back leaves the level the same way as home, but through an action string and without
            // calling super.onBackPressed().
            startActivity(new Intent("android.intent.action.MAINACTIVITY"));
            MainActivity.back_sound.pause();
            MainActivity.btn_sound.start();
            countdowntimer.cancel();
            
            finish();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled here so neither calls back into the views of a destroyed
        // activity.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
