/*
 * Runs one timed level: a 60-second countdown, a chain of three touch layers where each touch
 * costs a life and leaves a cross mark where touched, and buttons that end the level as won, given
 * up, retried or left. onCreate binds the views, starts the main timer and wires the touch chain
 * and the next-level button. The other public handlers take a View and are reached from the layout
 * by name. The two timers and MainActivity's static sounds and lock_81 view form the shared state.
 * onDestroy cancels both timers so no callback touches a finished screen.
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

/**
 * State sits in fields because the timer callbacks and touch listeners run long after onCreate
 * returns.
 */
public class FBF_80 extends Activity {

    // ========================= LEVEL SELECTED =========================

    RelativeLayout RL_2, RL_3;
    LinearLayout LL_1;
    Button give_up;

    // ========================= TIME SETTING =========================

    private TextView time,
            give_up_count,
            give_up_wait;
    /**
     * Only countdowntimer2 has the explicit null; give_up assigns it, and onDestroy relies on the
     * null to know no wait was started.
     */
    private CountDownTimer countdowntimer, countdowntimer2 = null;

    // ========================= COUNT 3 TIMES =========================

    RelativeLayout rr1, rr2, rr3;
    /**
     * Life icons, removed one per stage as rr1, rr2 and rr3 are touched.
     */
    ImageButton life_1, life_2, life_3;

    // ========================= LEVEL CHECK =========================
    Button level_ok1, level_ok2;
    /**
     * Revealed only at the level's end, by level_ok1, level_ok2 or the give-up timer finishing.
     */
    ImageView green_1, green_2;
    Button level_image;
    FrameLayout give_up_frame;

    Button try_button, home_button, next;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in fbf_80; a missing one leaves a null field that
        // fails when first used.
        setContentView(R.layout.fbf_80);

        // ========================= PIC =========================
        final Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancel_oo_oh);

        // ========================= TIME SETTING =========================
        time = (TextView) findViewById(R.id.count);
        give_up_count = (TextView) findViewById(R.id.give_up_count);
        give_up_wait = (TextView) findViewById(R.id.give_up_wait);
        give_up = (Button) findViewById(R.id.give_up);

        // ========================= LEVEL SELECTED =========================
        RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
        RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
        LL_1 = (LinearLayout) findViewById(R.id.LL_1);

        // ========================= COUNT 3 TIMES =========================
        rr1 = (RelativeLayout) findViewById(R.id.rr1);
        rr2 = (RelativeLayout) findViewById(R.id.rr2);
        rr3 = (RelativeLayout) findViewById(R.id.rr3);

        life_1 = (ImageButton) findViewById(R.id.life_1);
        life_2 = (ImageButton) findViewById(R.id.life_2);
        life_3 = (ImageButton) findViewById(R.id.life_3);

        // ========================= LEVEL CHECK =========================
        level_ok1 = (Button) findViewById(R.id.level_ok1);
        level_ok2 = (Button) findViewById(R.id.level_ok2);
        green_1 = (ImageView) findViewById(R.id.green_1);
        green_2 = (ImageView) findViewById(R.id.green_2);
        // Start hidden so the green marks mean the level is over.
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

        // ========================= TIME SETTING =========================
        countdowntimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Running out of time is a loss: rr1 is hidden so no further touch stage starts,
                // LL_1 is shown as on the third touch, and the give-up frame is hidden.
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }

        }.start();

        // ========================= COUNT 3 TIMES =========================
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every event the listener gets, so the life icon goes and both sounds
                // play before the ACTION_DOWN check; only the mark needs a press.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                /* a voice "oo_oh" */
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // width and height wrap the content
                    ImageView imgView = new ImageView(getApplicationContext());
                    // Example: a touch at (120, 80) with a 40×40 bitmap gives margins 100 and 60.
                    // A touch at y = 5 gives −15, so the mark may overhang the top edge.
                    lp.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);  //  center the mark on the touch point
                    // The RelativeLayout params fit v, the touched RelativeLayout layer, so the
                    // mark is added inside that layer at the computed margins.
                    imgView.setLayoutParams(lp);
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imgView);
                }
                // false leaves the event unconsumed, so the view's default touch handling still
                // runs.
                return false;
            }
        });

        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Second stage: shows rr3 for the final touch and removes the second life icon.
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                /* a voice "oo_oh" */
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // width and height wrap the content
                    ImageView imgView = new ImageView(getApplicationContext());
                    lp.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);  //  center the mark on the touch point
                    imgView.setLayoutParams(lp);
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imgView);
                }
                return false;
            }
        });

        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Third touch is a loss with the same panel as the time-out. The timer is
                // cancelled so its onFinish does not also fire and play you_lose after you_lose2.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();
                /* a voice "you_lose" */
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // width and height wrap the content
                    ImageView imgView = new ImageView(getApplicationContext());
                    lp.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0);  //  center the mark on the touch point
                    imgView.setLayoutParams(lp);
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imgView);
                }
                return false;
            }
        });

        // ========================= NEXT GAME SETTING =========================
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next level is started by intent action string, so whichever activity declares
                // that action opens.
                startActivity(new Intent("android.intent.action.FBF1st_81"));
                MainActivity.btn_sound.start();
                // lock_81 is a static view on MainActivity, hidden directly here. The preference
                // saved below stores its visibility under this level's key.
                MainActivity.lock_81.setVisibility(View.GONE);

                // The file name and the key both come from string
                // resources.
                SharedPreferences.Editor e = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
                // Reads the visibility just set above, so on this path the stored int is
                // View.GONE.
                if ((MainActivity.lock_81.getVisibility() == View.GONE)) {
                    e.putInt(
                            getString(R.string.LEVEL_SAVE_1STFBF81).toString(),
                            View.GONE);
                } else {
                    e.putInt(
                            getString(R.string.LEVEL_SAVE_1STFBF81).toString(),
                            View.VISIBLE);
                }
                // commit writes the preference synchronously before onClick returns.
                e.commit();
            }
        });

    }

    // ========================= LEVEL SETTING =========================
    public void give_up(View view) {
        // ========================= GIVE UP SETTING =========================
        give_up_count.setVisibility(View.VISIBLE);
        // Giving up swaps the main timer for a 60-second wait. RL_3 and the green marks appear
        // only when that wait finishes.
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        // Stops the main timer first so its time-out cannot turn the give-up into a loss.
        countdowntimer.cancel();
        MainActivity.you_give_up.start(); /* a voice "you_give_up" */
        // Stored in a field so onDestroy can cancel it. Its ticks show seconds left in
        // give_up_count, as the main timer does in time.
        countdowntimer2 = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

                // Marks the end of the wait with "ok" in place of the number.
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
     * Win path: hides RL_2 and the remaining touch stages, shows RL_3, level_image and both green
     * marks, and cancels the main timer so no time-out follows. level_ok2 is identical.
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
        MainActivity.welldone.start(); /* a voice "welldone" */
    }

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
        MainActivity.welldone.start(); /* a voice "welldone" */
    }

    public void try_button(View view) {
        // Retry opens a new FBF_80 and finishes this one. The old instance's onDestroy cancels its
        // timers so only the new ones run.
        startActivity(new Intent(getApplicationContext(), FBF_80.class));
        MainActivity.btn_sound.start();
        finish();
    }

    public void home_button(View view) {
        // Leaves for MainActivity and pauses its back_sound; the timers are cancelled by onDestroy
        // after finish.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        /* BACK SOUND ---------------- */
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        /* BACK SOUND ---------------- */
        finish();
    }

    // ========================= END =========================

    /* BACK SOUND ---------------- */
    @Override
    public void onBackPressed() {
        // Back skips super: it launches the main menu by action string, pauses the background
        // sound, cancels the main timer and finishes.
        startActivity(new Intent(
                "android.intent.action.MAINACTIVITY"));
        //return main menu when the device's Back button is pressed

        /* BACK SOUND ---------------- */
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        /* BACK SOUND ---------------- */
        countdowntimer.cancel();
        this.finish();
    }


    @Override
    protected void onDestroy() {
        // countdowntimer always exists after onCreate; countdowntimer2 only after give_up, so it
        // is null-checked.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
