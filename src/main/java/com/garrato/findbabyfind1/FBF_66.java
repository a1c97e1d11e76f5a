/*
 * Plays one timed round in which each touch on the stacked rr1, rr2, rr3 layouts spends a life and
 * places a mark at the touch point. rr1's listener reveals rr2 and rr2's reveals rr3, and a touch
 * on rr3 finishes the round as a loss. The 60-second countdown ending is the other loss path, and
 * both lead to the LL_1 panel. The View-taking handlers end the round early, as a success with
 * level_ok1 or level_ok2 or through a second give-up countdown. All of these cancel countdowntimer
 * first, so a late timeout cannot overwrite the screen.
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

public class FBF_66 extends Activity {

    /**
     * Round timer built in onCreate; rr3's listener, give_up, level_ok1, level_ok2, onBackPressed
     * and onDestroy each cancel it.
     */
    private CountDownTimer countdowntimer;
    /**
     * Null until give_up runs, hence the null check in onDestroy.
     */
    private CountDownTimer countdowntimer2 = null;

    RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
    Button give_up, home_button, try_button, level_image, level_ok1, level_ok2, next;
    LinearLayout LL_1;
    ImageView green_1, green_2;
    FrameLayout give_up_frame;
    ImageButton life_1, life_2, life_3;

    private TextView time, give_up_count, give_up_wait;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fbf_66);

        // Used only for its pixel size, which offsets each miss mark so it centres on the finger;
        // the mark's image comes from the same resource.
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

        time = findViewById(R.id.count);
        give_up_count = findViewById(R.id.give_up_count);
        give_up_wait = findViewById(R.id.give_up_wait);
        give_up = findViewById(R.id.give_up);
        RL_2 = findViewById(R.id.RL_2);
        RL_3 = findViewById(R.id.RL_3);
        LL_1 = findViewById(R.id.LL_1);
        rr1 = findViewById(R.id.rr1);
        rr2 = findViewById(R.id.rr2);
        rr3 = findViewById(R.id.rr3);
        life_1 = findViewById(R.id.life_1);
        life_2 = findViewById(R.id.life_2);
        life_3 = findViewById(R.id.life_3);
        level_ok1 = findViewById(R.id.level_ok1);
        level_ok2 = findViewById(R.id.level_ok2);
        green_1 = findViewById(R.id.green_1);
        green_2 = findViewById(R.id.green_2);
        // Start hidden and appear only on success or when the give-up wait ends.
        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);
        level_image = findViewById(R.id.level_image);
        give_up_frame = findViewById(R.id.give_up_frame);
        try_button = findViewById(R.id.try_button);
        home_button = findViewById(R.id.home_button);

        next = findViewById(R.id.next);
        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);

        // Counts down 60000 ms, ticking each 1000 ms, and starts right away with the screen.
        countdowntimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // A timeout ends the round like a third miss, but keeps life_3 and plays you_lose.
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division shows 59 for 59400 ms left; onFinish writes the closing 0.
                time.setText("" + millisUntilFinished / 1000);
            }
        }.start();

        // First miss: rr2 appears and life_1 is removed.
        rr1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These steps run on every event delivered here, before the ACTION_DOWN check.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                // Placing the mark only on the down event gives one mark per tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    // Half the pic's size is subtracted to centre it, e.g. 100x80 at touch
                    // (300,400) gives left 250 and top 360.
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    imageView.setLayoutParams(params);
                    // The mark then goes into v, the touched layout, whose frame the touch
                    // coordinates are measured in.
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imageView);

                    //This will add an image to the screen

                }
                // The event is reported as not consumed by this listener.
                return false;
            }
        });

        // Second miss: rr3 appears and life_2 is removed.
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imageView);

                    //This will add an image to the screen

                }
                return false;
            }
        });

        // Third miss: the round ends as a loss, showing the same panel as a timeout and removing
        // life_3.
        rr3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Without this cancel the timer's onFinish would later play you_lose as well.
                countdowntimer.cancel();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imageView);

                    //This will add an image to the screen

                }
                return false;
            }
        });

        // Opens the following level and saves it as unlocked.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent l1_i = new Intent("android.intent.action.FBF1st_67");
                startActivity(l1_i);
                MainActivity.btn_sound.start();
                // Hides MainActivity's static lock_67 view before its state is saved.
                MainActivity.lock_67.setVisibility(View.GONE);

                // Both the preferences name and the key come from string resources; the value
                // saved is a View visibility constant.
                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
                // commit() writes synchronously, before the click handler returns.
                if (MainActivity.lock_67.getVisibility() == View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF67).toString(), View.GONE).commit();
                } else {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF67).toString(), View.VISIBLE).commit();
                }

            }
        });

    }

    /**
     * Cancels the round and runs a second 60-second countdown that finally reveals the success
     * view.
     */
    public void give_up(View view) {

        give_up_count.setVisibility(view.VISIBLE);
        give_up_wait.setVisibility(view.VISIBLE);
        give_up.setVisibility(view.GONE);
        level_image.setVisibility(view.VISIBLE);
        // Hiding the later miss layers stops lives being lost while waiting.
        rr2.setVisibility(view.GONE);
        rr3.setVisibility(view.GONE);
        // Prevents the round's timeout from showing the loss panel mid-wait.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Stored so onDestroy can cancel it if the activity closes during the wait.
        countdowntimer2 = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // When the wait ends: "ok" shows, and the greens and RL_3 appear just as on
                // success.
                give_up_count.setText("ok");
                green_1.setVisibility(View.VISIBLE);
                green_2.setVisibility(View.VISIBLE);
                RL_3.setVisibility(View.VISIBLE);
                RL_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }
        }.start();

    }

    /**
     * Success handler, identical to level_ok2, so either target completes the level.
     */
    public void level_ok1(View view) {

        RL_2.setVisibility(View.GONE);
        rr2.setVisibility(view.GONE);
        rr3.setVisibility(view.GONE);
        level_image.setVisibility(view.VISIBLE);
        RL_3.setVisibility(view.VISIBLE);
        green_1.setVisibility(view.VISIBLE);
        green_2.setVisibility(view.VISIBLE);
        // Stops a later timeout from replacing the success view.
        countdowntimer.cancel();
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();
    }

    /**
     * Mirrors level_ok1.
     */
    public void level_ok2(View view) {

        RL_2.setVisibility(View.GONE);
        rr2.setVisibility(view.GONE);
        rr3.setVisibility(view.GONE);
        level_image.setVisibility(view.VISIBLE);
        RL_3.setVisibility(view.VISIBLE);
        green_1.setVisibility(view.VISIBLE);
        green_2.setVisibility(view.VISIBLE);
        countdowntimer.cancel();
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();

    }

    /**
     * Relaunches this level as a new activity with a new countdown. The current instance is
     * finished, so it leaves the back stack.
     */
    public void try_button(View v) {
        Intent l1_i = new Intent(getApplicationContext(), FBF_66.class);
        startActivity(l1_i);
        MainActivity.btn_sound.start();
        // Finishing triggers onDestroy, cancelling this instance's timers before the new instance
        // runs its own.
        finish();
    }

    /**
     * The round timer is left for onDestroy, which finish() triggers, to cancel.
     */
    public void home_button(View v) {
        Intent home_b = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home_b);
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();

    }

    //    Keyboard physical backbutton code start here////
    @Override

    public void onBackPressed() {
        // An implicit intent with this action string opens the main screen.
        Intent close = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(close);
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        // Stopped before finish; onDestroy's second cancel changes nothing.
        countdowntimer.cancel();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops queued timer callbacks from touching views or starting sounds once the activity is
        // destroyed.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
