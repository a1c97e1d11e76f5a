/*
 * Runs one timed level in which the player hunts for the right spot against a 60-second clock.
 * Missing lives in three stacked layers, rr1, rr2 and rr3: touching the current layer marks the
 * spot, removes a life icon and brings up the next layer, and touching rr3 loses the round.
 * Tapping either target stops the clock and shows the green marks, while giving up cancels the
 * clock and starts a second minute-long wait before showing them. next records the unlock of the
 * following level in shared preferences, and onDestroy cancels whichever timers exist.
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

public class FBF_55 extends Activity {

    Button try_button;
    Button home_button;
    LinearLayout LL_1;
    RelativeLayout RL_2, RL_3;
    RelativeLayout rr1, rr2, rr3;
    ImageButton life_1, life_2, life_3;
    Button level_image;
    ImageView green_1, green_2;
    FrameLayout give_up_frame;
    Button give_up, next;

    Button level_ok1, level_ok2;

    private TextView time;
    private CountDownTimer countdowntimer;
    private TextView give_up_count;
    private TextView give_up_wait;
    /**
     * Null until give_up runs, hence the null check in onDestroy.
     */
    private CountDownTimer countdowntimer2 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_55);

        // Only the bitmap's dimensions are read from this, to offset each marker so its middle
        // sits under the finger.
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
        try_button = (Button) findViewById(R.id.try_button);
        home_button = (Button) findViewById(R.id.home_button);
        next = (Button) findViewById(R.id.next);

        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);

        // A 60000 ms countdown with 1000 ms ticks. It is stored so the success, give-up,
        // third-miss, back and destroy paths can all cancel it before onFinish would end the round
        // a second time.
        countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The milliseconds left are divided down to whole seconds, so 1999 ms shows as 1.
                time.setText("" + millisUntilFinished / 1000);
            }
            // Time-out gives the same end screen as the third miss: rr1 hidden, LL_1 shown and the
            // give-up frame removed.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();

        rr1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // The layer change, the lost life and the sounds come before the action test,
                    // so they happen on any touch event delivered here.
                    rr2.setVisibility(View.VISIBLE);
                    life_1.setVisibility(View.GONE);
                    MainActivity.btn_sound.start();
                    MainActivity.oo_oh.start();

                // Marker placement is limited to the press, giving one image per tap.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    int posX = (int)event.getX();
                    int posY = (int)event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    // The margins put the marker's center at the touch point: a press at (120, 80)
                    // with a 40 by 40 bitmap gives left 100 and top 60.
                    params.setMargins(posX - pic.getWidth() / 2, posY - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);
                }
                return false;
            }
        });

        // Second life: identical handling, but it shows rr3 and hides life_2.
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    int posX = (int)event.getX();
                    int posY = (int)event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    params.setMargins(posX - pic.getWidth() / 2, posY - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);
                }

                return false;
            }
        });


        // Touching the last layer loses the round.
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Without this cancel the countdown would still reach onFinish and play the
                // time-out sound after this loss.
                countdowntimer.cancel();

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    int posX = (int)event.getX();
                    int posY = (int)event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    params.setMargins(posX - pic.getWidth() / 2, posY - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);
                }
                return false;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i1 = new Intent("android.intent.action.FBF1st_56");
                startActivity(i1);

                MainActivity.btn_sound.start();

                // Hiding the lock before reading it back means the following test is always true,
                // so GONE is saved.
                MainActivity.lock_56.setVisibility(View.GONE);

                SharedPreferences.Editor editor;
                SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                editor = pref.edit();

                // The key comes from a string resource for the next level, and the value is the
                // lock's visibility constant.
                if(MainActivity.lock_56.getVisibility() == View.GONE) editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF56).toString(), View.GONE);
                else editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF56).toString(), View.VISIBLE);

                editor.commit();

            }
        });
    }

    /**
     * Giving up cancels the main clock, removes the give-up button and the extra layers, plays the
     * give-up sound, then runs a minute-long wait.
     */
    public void give_up(View view)
    {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        countdowntimer2 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }
            // When the wait ends, the count text becomes "ok", the green marks appear and RL_3
            // takes the place of RL_2.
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
     * Called when the target is found: the clock stops, RL_2 and the miss layers hide, and RL_3
     * appears with the green marks.
     */
    public void level_ok1(View view)
    {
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
     * Same steps as level_ok1, so either target counts as found.
     */
    public void level_ok2(View view)
    {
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
     * Opens a fresh copy of this level and finishes this one. The new copy resets lives and the
     * clock, and finishing runs onDestroy, which cancels the current timers.
     */
    public void try_button(View view)
    {
        Intent i = new Intent( getApplicationContext(),FBF_55.class);
        startActivity(i);

        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Goes back to MainActivity and pauses the background sound; onDestroy cancels the timers once
     * finish has run.
     */
    public void home_button(View view)
    {
        Intent i = new Intent( getApplicationContext(),MainActivity.class);
        startActivity(i);
        MainActivity.back_sound.pause();

        MainActivity.btn_sound.start();

        finish();
    }

    /**
     * Back leads to the main screen by action string, cancelling the countdown so it does not keep
     * running while this activity closes.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(intent);
        MainActivity.back_sound.pause();

        MainActivity.btn_sound.start();

        countdowntimer.cancel();

        finish();
    }

    /**
     * Stops both countdowns so neither writes to views after the activity is gone; countdowntimer
     * is set in every onCreate, countdowntimer2 only after give_up.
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
