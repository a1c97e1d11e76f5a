/*
 * Drives a single timed level screen: a 60-second countdown fills the count view and, if it
 * expires, hides rr1, shows LL_1 and plays the you_lose sound. Touches on rr1, then rr2, then rr3
 * spend the three lives, each leaving a cancel_oo_oh mark under the finger, and the third ends
 * play and stops the clock. level_ok1, level_ok2 and a finished give_up wait each show RL_3 with
 * the green marks. The next button opens level 10 and hides and saves MainActivity's static
 * lock_10 view.
 */
package com.garrato.findbabyfind1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

/**
 * Needed because touch listeners are attached to layouts whose handlers never call performClick,
 * which lint otherwise flags.
 */
@SuppressLint("ClickableViewAccessibility")
public class FBF_9 extends Activity {

    private TextView time;
    private TextView give_up_count;
    private TextView give_up_wait;
    Button give_up;
    RelativeLayout RL_2;
    RelativeLayout RL_3;
    LinearLayout LL_1;
    RelativeLayout rr1;
    RelativeLayout rr2;
    RelativeLayout rr3;
    ImageButton life_1;
    ImageButton life_2;
    ImageButton life_3;
    Button level_ok1;
    Button level_ok2;
    ImageView green_1;
    ImageView green_2;
    Button level_image;
    FrameLayout give_up_frame;

    Button try_button;
    Button home_button;
    Button next;

    /**
     * The null initializer applies to countdowntimer2 alone. Only give_up assigns it, so onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer countdowntimer, countdowntimer2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_9);

        final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

        // The layout's count view, written only by countdowntimer.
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
        // Both green marks start hidden.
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

        // Runs 60,000 ms in 1,000 ms steps and starts as soon as the views are bound.
        countdowntimer = new CountDownTimer(60000L, 1000L) {

            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, so 12,700 ms left displays as 12.
                time.setText("" + (millisUntilFinished / 1000));
            }

            // The timeout ends the level like the third miss, but leaves life_3 visible and plays
            // you_lose.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();

        // The first miss hides life_1 and reveals rr2. This runs before the press check, on every
        // event this listener receives.
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                // Marks are added only on the initial press, so one gesture adds at most one
                // image.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView image = new ImageView(getApplicationContext());

                    // Subtracting half the bitmap size centres the mark: x = 100 with a bitmap 40
                    // pixels wide gives a left margin of 80.
                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);

                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);
                }

                // Returning false leaves the event unconsumed, so normal view handling continues.
                return false;
            }
        });

        // The second miss reveals rr3 and hides life_2.
        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView img = new ImageView(getApplicationContext());

                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);

                    img.setLayoutParams(params);
                    img.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(img);
                }

                return false;
            }
        });

        // The third miss shows LL_1, hides rr1, the give-up frame and life_3, plays you_lose2 and
        // cancels the clock so onFinish cannot run the timeout path afterwards.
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
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView img = new ImageView(getApplicationContext());

                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);

                    img.setLayoutParams(params);
                    img.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(img);
                }

                return false;
            }
        });

        // Moves on to level 10 through an implicit intent action, and this activity keeps running
        // beneath it.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.FBF1st_10"));
                MainActivity.btn_sound.start();
                MainActivity.lock_10.setVisibility(View.GONE);

                SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                Editor PrefEditor = pref.edit();

                // Persists lock_10's visibility constant under LEVEL_SAVE_1STFBF10 in the private
                // PREF_1STFBF preferences, which commit writes synchronously.
                if (MainActivity.lock_10.getVisibility() == View.GONE) {
                    PrefEditor.putInt(getString(R.string.LEVEL_SAVE_1STFBF10).toString(), View.GONE);
                } else {
                    PrefEditor.putInt(getString(R.string.LEVEL_SAVE_1STFBF10).toString(), View.VISIBLE);
                }
                PrefEditor.commit();
            }
        });
    }

    /**
     * Abandons the level: cancels the main clock, hides rr2 and rr3, shows the wait views and
     * starts countdowntimer2.
     */
    public void give_up(View view) {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        // Removes the give_up button for the rest of the wait.
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();
        // Assigned to the field so onDestroy can cancel a wait that is still running.
        countdowntimer2 = new CountDownTimer(60000L, 1000L) {

            public void onTick(long millisUntilFinished) {
                // Uses the same seconds display as the level clock, written to give_up_count.
                give_up_count.setText("" + (millisUntilFinished / 1000));
            }

            // When the wait ends, the count reads ok and the green marks and RL_3 appear as they
            // do after level_ok1, with RL_2 hidden.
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
     * Completes the level: cancels the clock, hides RL_2 and any revealed miss layers, and shows
     * level_image, RL_3 and both green marks.
     */
    public void level_ok1(View view) {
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
     * Identical to level_ok1.
     */
    public void level_ok2(View view) {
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
     * Replays the level by starting a new FBF_9 and finishing this one, whose timers onDestroy
     * then cancels.
     */
    public void try_button(View view) {
        startActivity(new Intent(getApplicationContext(), FBF_9.class));
        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Goes back to MainActivity and pauses the shared back_sound, leaving the clock for onDestroy
     * to stop.
     */
    public void home_button(View view) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        this.finish();
    }

    /**
     * The back key opens the MAINACTIVITY action instead of simply popping this screen, and
     * cancels the clock directly before finishing.
     */
    public void onBackPressed() {
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        this.finish();
    }

    /**
     * Cancels the timers before teardown so no tick or finish callback touches the views or sounds
     * of a finished screen.
     */
    @Override
    protected void onDestroy() {
        countdowntimer.cancel();
        // countdowntimer2 is null unless give_up ran.
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
