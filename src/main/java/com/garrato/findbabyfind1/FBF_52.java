/*
 * Runs one timed find-the-object level with a 60-second countdown, three misses, a give-up wait
 * and persisted progress. onCreate binds the views, starts the main countdown, and wires three
 * stacked touch layers (rr1, rr2, rr3) so that each miss reveals the next layer and removes a
 * life. The third miss, or the countdown running out, shows LL_1. The level_ok handlers, or the
 * end of the give-up wait, show RL_3 and the green markers. Every exit path cancels the main timer
 * so its onFinish cannot switch the screen later; onDestroy also cancels the give-up timer.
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

public class FBF_52 extends Activity {

    Button give_up, level_image;
    private TextView time, give_up_count, give_up_wait;
    LinearLayout LL_1;
    RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
    ImageButton life_1, life_2, life_3;
    ImageView green_1, green_2;
    FrameLayout give_up_frame;
    Button level_ok1, level_ok2, home_button, try_button, next;

    /**
     * Main round timer, started in onCreate. It is cancelled on a win, on give-up, on the third
     * miss, on back and in onDestroy, because a late onFinish would show the LL_1 panel over
     * whatever state the screen is in.
     */
    private CountDownTimer countdowntimer;
    /**
     * Stays null until give_up runs, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countdowntimer2 = null;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_52);

        // Decoded only for its width and height, which centre each miss mark on the touch point;
        // the marks load the drawable separately.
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
        // The green markers start hidden and appear only on success paths: level_ok1, level_ok2 or
        // the end of the give-up wait.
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

        // Runs 60000 ms with 1000 ms ticks; integer division shows whole seconds left, e.g. 59400
        // ms displays "59".
        countdowntimer = new CountDownTimer(60000, 1000) { public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000); }

                // Writes "0" itself rather than relying on a final tick, then takes the same
                // losing path as the third miss, minus the life change.
                public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start(); }
        }.start();

        // First miss. The visibility change and the sounds run for every touch event reaching rr1,
        // while the mark is added only on ACTION_DOWN.
        rr1.setOnTouchListener(new View.OnTouchListener() {	@Override
        public boolean onTouch(View v, MotionEvent event) {

            rr2.setVisibility(View.VISIBLE);
            life_1.setVisibility(View.GONE);
            MainActivity.btn_sound.start();
            MainActivity.oo_oh.start();

            // Whatever the branch, the listener returns false, leaving the event unconsumed.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX(); int y = (int) event.getY();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView b = new ImageView(getApplicationContext());
                // Offsets the mark by half the bitmap size so it is centred on the finger, e.g. a
                // touch at x=200 with an 80-pixel-wide picture gives a left margin of 160.
                params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                b.setLayoutParams(params);
                b.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                ((ViewGroup) v).addView(b);} return false; } });

        // Second miss: reveals rr3 and removes the second life, otherwise like the rr1 handler.
        rr2.setOnTouchListener(new View.OnTouchListener() {	@Override
            public boolean onTouch(View v, MotionEvent event) {

                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX(); int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView b = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    b.setLayoutParams(params);
                    b.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(b);} return false; } });

        // Third miss: shows the same LL_1 state as a timeout but plays you_lose2.
        rr3.setOnTouchListener(new View.OnTouchListener() {	@Override
            public boolean onTouch(View v, MotionEvent event) {

                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Cancelling here keeps the timer's onFinish from running the losing path and its
                // sound a second time.
                countdowntimer.cancel();

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX(); int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView b = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    b.setLayoutParams(params);
                    b.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(b);} return false; } });
        // Opens the next level by implicit action, then unlocks it on the main screen and records
        // that unlock.
        next.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
                startActivity(new Intent("android.intent.action.FBF1st_53"));
                MainActivity.btn_sound.start();
                // lock_53 is a static view on MainActivity, so this hides the lock there directly.
                MainActivity.lock_53.setVisibility(View.GONE);
                SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF),MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The lock was set GONE just above, so this check finds GONE and View.GONE is
                // stored as the level's saved lock state.
                if (MainActivity.lock_53.getVisibility() == View.GONE) {editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF53).toString(),View.GONE);}
                else {editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF53).toString(),View.VISIBLE);}
                // commit writes the preference synchronously before the handler returns.
                editor.commit();
            } });
    }
    /**
     * Give-up flow. It stops the round, hides the give-up button and removes the rr2 and rr3
     * layers. It then starts a second 60-second wait whose end reveals the solution state.
     */
    public void give_up(View view) {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        // Stops the round timer so a timeout cannot show LL_1 during the give-up wait.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Counts the wait down in whole seconds, e.g. 30000 ms left shows "30". At the end it
        // shows "ok" and the same RL_3 and green state as a win, without playing welldone.
        countdowntimer2 = new CountDownTimer(60000, 1000) { public void onTick(long millisUntilFinished) {
        give_up_count.setText("" + millisUntilFinished / 1000); }
        public void onFinish() {
        give_up_count.setText("ok");
        green_1.setVisibility(View.VISIBLE);
        green_2.setVisibility(View.VISIBLE);
        RL_3.setVisibility(View.VISIBLE);
        RL_2.setVisibility(View.GONE);
        MainActivity.btn_sound.start(); }
        }.start();
    }
    /**
     * Success handler. It hides RL_2 and the miss layers, shows RL_3 and the green markers, stops
     * the timer and plays welldone.
     */
    public void level_ok1(View view) {
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel(); MainActivity.btn_sound.start(); MainActivity.welldone.start();
    }
    /**
     * Identical to level_ok1, so either target completes the level.
     */
    public void level_ok2(View view) {
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel(); MainActivity.btn_sound.start(); MainActivity.welldone.start();
    }
    /**
     * Restarts the level by launching a fresh instance of this activity and finishing this one,
     * which resets the lives and the timer.
     */
    public void try_button(View view){
        Intent intent_1 = new Intent(getApplicationContext(), FBF_52.class);
        startActivity(intent_1); MainActivity.btn_sound.start();
        startActivity(intent_1); finish();
    }
    /**
     * Leaves for the main screen by explicit class. The countdown is not cancelled here; finish
     * leads to onDestroy, which cancels it.
     */
    public void home_button(View view){
        Intent intent_1 = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent_1); MainActivity.back_sound.pause();
        MainActivity.btn_sound.start(); finish();

    }
    /**
     * Back goes to the main screen through the MAINACTIVITY action and pauses the background
     * music.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(intent);
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    /**
     * Cancels both timers so that no tick or onFinish touches the views of a destroyed activity.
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
