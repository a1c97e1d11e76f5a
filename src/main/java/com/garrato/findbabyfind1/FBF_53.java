/*
 * Drives a single timed level: a 60-second countdown, up to three misses tracked by stacked touch
 * layers, a give-up option and saving of the next level's unlock. Touching rr1 reveals rr2, and
 * touching rr2 reveals rr3, each removing a life. Touching rr3, or running out of time, shows
 * LL_1. Success comes from level_ok1, level_ok2 or the end of the give-up wait, which show RL_3
 * and the green markers. The main timer is cancelled on every ending so that its onFinish cannot
 * override a later state; onDestroy clears both timers.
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

public class FBF_53 extends Activity {

    Button give_up, level_image;
    private TextView time, give_up_count, give_up_wait;
    LinearLayout LL_1;
    RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
    ImageButton life_1, life_2, life_3;
    ImageView green_1, green_2;
    FrameLayout give_up_frame;
    Button level_ok1, level_ok2, home_button, try_button, next;

    /**
     * Round timer. It is cancelled on a win, on give-up, on the third miss, on back and on
     * destroy, so that its onFinish never fires after the round has ended another way.
     */
    private CountDownTimer countdowntimer;
    /**
     * Null until give_up creates it, hence the null check in onDestroy.
     */
    private CountDownTimer countdowntimer2 = null;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_53);

        // Kept only for its dimensions, used to centre miss marks; each mark's ImageView loads the
        // drawable itself.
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
        // Hidden until a success path: level_ok1, level_ok2 or the give-up timer finishing.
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

        // 60 seconds with one-second ticks; the display is truncated to whole seconds, e.g. 12999
        // ms left shows "12".
        countdowntimer = new CountDownTimer(60000, 1000) { public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000); }

                // Timeout: sets "0" directly and shows the LL_1 state with the you_lose sound.
                public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start(); }
        }.start();

        // First miss. Any touch event on rr1 shows rr2, removes life_1 and plays the sounds; only
        // ACTION_DOWN draws a mark.
        rr1.setOnTouchListener(new View.OnTouchListener() {	@Override
        public boolean onTouch(View v, MotionEvent event) {

            rr2.setVisibility(View.VISIBLE);
            life_1.setVisibility(View.GONE);
            MainActivity.btn_sound.start();
            MainActivity.oo_oh.start();

            // The mark is added only for the press; the handler returns false in every case, so
            // the event is not consumed.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX(); int y = (int) event.getY();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView b = new ImageView(getApplicationContext());
                // Top-left margins are the touch point minus half the bitmap size, e.g. y=300 with
                // a 60-pixel-high picture gives a top margin of 270.
                params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                b.setLayoutParams(params);
                b.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                ((ViewGroup) v).addView(b);} return false; } });

        // Second miss: shows rr3 and removes life_2, with a mark drawn like the first.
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

        // Third miss ends the round: it shows LL_1, removes the last life and plays you_lose2.
        rr3.setOnTouchListener(new View.OnTouchListener() {	@Override
            public boolean onTouch(View v, MotionEvent event) {

                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Prevents the timer from later repeating the losing path with you_lose.
                countdowntimer.cancel();

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX(); int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView b = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);
                    b.setLayoutParams(params);
                    b.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(b);} return false; } });
        // Moves to the next level via implicit action, unlocks it on the main screen and saves
        // that state.
        next.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
                startActivity(new Intent("android.intent.action.FBF1st_54"));
                MainActivity.btn_sound.start();
                // lock_54 is a static MainActivity view, so the main screen changes immediately.
                MainActivity.lock_54.setVisibility(View.GONE);
                SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF),MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Just after the hide above, the check reads GONE and stores View.GONE under the
                // level's save key; otherwise it would store View.VISIBLE.
                if (MainActivity.lock_54.getVisibility() == View.GONE) {editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF54).toString(),View.GONE);} else {editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF54).toString(),View.VISIBLE);}
                // commit persists synchronously and returns whether the write succeeded.
                editor.commit();
            } });
    }
    /**
     * Give-up. It cancels the round, hides the button and the miss layers, shows the wait counter,
     * and starts a 60-second wait whose end shows the answer.
     */
    public void give_up(View view) {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        // Without this cancel, the round timeout could show LL_1 during the wait.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Wait timer: ticks show whole seconds, e.g. 45000 ms shows "45". On finish it shows "ok"
        // plus the RL_3 and green success state.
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
     * Win handler: hides RL_2, rr2 and rr3, shows the success views, stops the timer and plays
     * welldone.
     */
    public void level_ok1(View view) {
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel(); MainActivity.btn_sound.start(); MainActivity.welldone.start();
    }
    /**
     * Same body as level_ok1; both targets give the same win.
     */
    public void level_ok2(View view) {
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel(); MainActivity.btn_sound.start(); MainActivity.welldone.start();
    }
    /**
     * Replays the level by starting a new instance of this activity and finishing the current one.
     */
    public void try_button(View view){
        Intent intent_1 = new Intent(getApplicationContext(), FBF_53.class);
        startActivity(intent_1); MainActivity.btn_sound.start();
        startActivity(intent_1); finish();
    }
    /**
     * Returns home by explicit class and pauses the music; the timers are cleared later by
     * onDestroy after finish.
     */
    public void home_button(View view){
        Intent intent_1 = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent_1); MainActivity.back_sound.pause();
        MainActivity.btn_sound.start(); finish();

    }
    /**
     * Back navigates to the main screen via the MAINACTIVITY action, cancels the round timer and
     * closes this screen.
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
     * Cancels the round timer and, if a give-up wait was started, that timer too, so neither calls
     * back into the dead activity.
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
