/*
 * Plays one 60-second level on layout fbf_40. rr1, rr2 and rr3 form a chain of misses: each touch
 * marks the spot with a cross and removes a life icon, and the third touch, like the countdown
 * running out, shows the lose panel LL_1. level_ok1 and level_ok2 end the level with the success
 * panel RL_3, and give_up reaches the same panel only after a second 60-second wait held in
 * countdowntimer2. The next button opens level 41 and saves its unlocked state in
 * SharedPreferences. onDestroy cancels whichever timers exist so nothing fires after the activity
 * is gone.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Context;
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

public class FBF_40 extends Activity {

    private TextView time,give_up_count,give_up_wait;
    RelativeLayout RL_2,RL_3,rr1,rr2,rr3;
    LinearLayout LL_1;
    Button give_up,level_image,try_button,home_button,next,level_ok1,level_ok2;
    /**
     * Main countdown, cancelled by a win, a give-up, the third miss, back and onDestroy.
     */
    private CountDownTimer countdowntimer;
    /**
     * Null until give_up creates the wait timer, which is why onDestroy checks it.
     */
    private CountDownTimer countdowntimer2 = null;
    ImageView green_1,green_2;
    ImageButton life_1,life_2,life_3;
    FrameLayout give_up_frame;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_40);

        // Read only for its width and height, which centre the cross markers on the finger.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.cancel_oo_oh);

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
        // Hidden at start; shown only on success or after the give-up wait.
        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);
        level_image = (Button) findViewById(R.id.level_image);
        give_up_frame=(FrameLayout) findViewById(R.id.give_up_frame);
        try_button = (Button) findViewById(R.id.try_button);
        home_button = (Button) findViewById(R.id.home_button);
        next = (Button) findViewById(R.id.next);

        // SETTING 버튼 색상 변경 (XML)
        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);

        // TIMER[ 1 MIN 60 SEC ]
        countdowntimer = new CountDownTimer(60000, 1000) {
            // Whole seconds left, truncated: 5,900 ms shows "5".
            public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000);
            }

            // Timeout counts as a loss: rr1 and give_up_frame go away, LL_1 appears and you_lose
            // plays.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();

        // First miss. Everything before the ACTION_DOWN check runs for each event delivered here,
        // and only the marker depends on the action.
        rr1.setOnTouchListener(new View.OnTouchListener() {// IMAGE TOUCH //1st
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the next touch area visible; its listener handles the second miss.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);  // ONCE TOUCH
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Marker placement: a touch at (120, 90) with a 40x40 bitmap gives margins 100
                    // and 70, putting the image's centre on the touch point.
                    ImageView vv = new ImageView(getApplicationContext());
                    //x,y set point at the image's center and finger's tip
                    param.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    vv.setLayoutParams(param);
                    vv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(vv);

                }
                // The event is not consumed, so the view's default touch handling still follows.
                return false;
            }
        });

        // Second miss: like rr1 but it reveals rr3 and hides life_2.
        rr2.setOnTouchListener(new View.OnTouchListener() { // 2nd
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE); // once touch
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView vv = new ImageView(getApplicationContext());
                    //x,y set point at the image's center and finger's tip
                    param.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    vv.setLayoutParams(param);
                    vv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(vv);
                }
                return false;
            }
        });

        // Last life lost. Cancelling the main timer keeps its onFinish from repeating the loss
        // display and sound later.
        rr3.setOnTouchListener(new View.OnTouchListener() { // 3rd = last life, level lost
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE); // once touch
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView vv = new ImageView(getApplicationContext());
                    //x,y set point at the image's center and finger's tip
                    param.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    vv.setLayoutParams(param);
                    vv.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(vv);
                }
                return false;

            }
        });

        // Opens level 41 and saves that it is unlocked.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved by action name to whichever activity declares FBF1st_41.
                startActivity(new Intent("android.intent.action.FBF1st_41"));
                MainActivity.btn_sound.start();
                // Static view on MainActivity, hidden right away; the check below reads this new
                // state.
                MainActivity.lock_41.setVisibility(View.GONE);
                // save the unlocked state of the next level
                SharedPreferences task_done = getSharedPreferences(getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = task_done.edit();
                // Since lock_41 was just hidden, this stores View.GONE (8) under the level-41 key.
                if(MainActivity.lock_41.getVisibility() == View.GONE){
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF41).toString(),View.GONE);
                }else{
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF41).toString(),View.VISIBLE);
                }
                // Synchronous write, finished before the handler returns.
                editor.commit();
            }
        });


    } // ONCREATE END




    /**
     * Surrender path: it stops the main timer, clears rr2 and rr3, shows the wait labels, and runs
     * a 60-second wait before showing the solution panel RL_3.
     */
    public void give_up(View v) {

        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        // With the button gone, give_up cannot be started again during the wait.
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();
        // Stored in the field so onDestroy can stop it if the activity closes mid-wait.
        countdowntimer2 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                give_up_count.setText("" + millisUntilFinished / 1000);
            }

            // The wait is over: the label reads "ok", the green markers and RL_3 appear, and RL_2
            // is hidden.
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



    /**
     * Win handler: swaps the play area for RL_3, shows the green markers, stops the main timer so
     * it cannot later end in a loss, and plays welldone.
     */
    public void level_ok1(View v){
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
     * Identical to level_ok1, so either handler completes the level.
     */
    public void level_ok2(View v){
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
     * Restarts the level as a fresh instance with a new 60-second timer. This instance is
     * finished, so it does not stay in the back stack.
     */
    public void try_button(View v) {
        startActivity(new Intent(this.getApplicationContext(), FBF_40.class));
        MainActivity.btn_sound.start();
        // Finishing triggers onDestroy, so the old instance's timers stop while the new one runs
        // its own.
        finish();
    }

    /**
     * Goes back to MainActivity and pauses its background music; timers are stopped by onDestroy
     * after finish.
     */
    public void home_button(View v) {
        startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens the main screen by action name instead of only closing this level.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel(); //BACK BUTTON으로 이탈시, COUNTDOWN CANCEL HERE
        finish();

    }



    @Override
    protected void onDestroy() {
        // Stops both timers so no tick or finish callback touches views or plays sounds after
        // destruction. countdowntimer2 exists only if give_up ran.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
