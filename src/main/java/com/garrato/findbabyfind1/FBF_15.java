/*
 * Runs one timed level with the same flow as FBF_14 but its own layout fbf_15: a 60-second
 * countdown, three touch layers that each cost a life and leave a cross marker, and a loss panel
 * shown on the third miss or at zero. level_ok1 and level_ok2 show the success views and stop the
 * countdown, and give_up swaps it for a 60-second wait that ends on those views. The next button
 * opens level 16 and saves its unlock in shared preferences, and onDestroy cancels whichever
 * timers were created.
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

public class FBF_15 extends Activity {

    /**
     * A touch on rr1 reveals rr2 and a touch on rr2 reveals rr3, so the visible layers follow the
     * lives lost.
     */
    RelativeLayout rr1, rr2, rr3, RL_2, RL_3;
    LinearLayout LL_1;
    FrameLayout give_up_frame;
    private TextView time;
    private TextView give_up_count;
    private TextView give_up_wait;

    ImageView green_1, green_2;

    ImageButton life_1, life_2, life_3;

    Button give_up, level_image, level_ok1, level_ok2, try_button, home_button, next;

    /**
     * The level countdown; every ending path (success, give-up, third miss, back press, destroy)
     * cancels it so its onFinish cannot fire afterwards.
     */
    private CountDownTimer countdowntimer;
    /**
     * Null until give_up runs, which is why onDestroy checks it.
     */
    private CountDownTimer countdowntimer2 = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_15);

        // Used only for its dimensions, to centre each marker on the touch; the markers themselves
        // reload the drawable.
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
        // Shown only on success, by the level_ok handlers or when the give-up wait ends.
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

        // 60000 ms total, ticking every 1000 ms, with the first tick delivered at start().
        countdowntimer = new CountDownTimer(60000, 1000) {

            // Time is up: rr1 and the give-up frame are hidden and the LL_1 panel appears.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }

            public void onTick(long millisUntilFinished) {
                // Truncating division: 8,300 ms left shows "8"; onFinish supplies the final "0",
                // which a tick may never show.
                time.setText("" + millisUntilFinished / 1000);
            }

        }.start();


        //-------------------rr1 point------------------
        rr1.setOnTouchListener(new View.OnTouchListener() {

            // Runs on every event the layer gets; only the marker is limited to ACTION_DOWN, while
            // the rr2 reveal, life loss and sounds happen each time.
            public boolean onTouch(View v, MotionEvent event) {
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int touchX, touchY;
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    // Centres the marker on the finger: a touch at (120, 90) with a 40x40 bitmap
                    // gives margins left 100 and top 70.
                    params.setMargins(touchX - (pic.getWidth() / 2), touchY - (pic.getHeight() / 2), 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    // The touched layout receives the marker, matching the view-relative
                    // coordinates from getX/getY.
                    ViewGroup r = (ViewGroup) v;
                    r.addView(imageView);

                }
                // The event is not consumed here, so the view's default touch handling still gets
                // it.
                return false;
            }
        });

        //-------------------rr1 close------------------


        //-------------------rr2 point------------------
        rr2.setOnTouchListener(new View.OnTouchListener() {

            // Second miss: rr3 appears and life_2 goes, with the same marker placement.
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int touchX, touchY;
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    params.setMargins(touchX - (pic.getWidth() / 2), touchY - (pic.getHeight() / 2), 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    ViewGroup r = (ViewGroup) v;
                    r.addView(imageView);

                }
                return false;
            }
        });

        //-------------------rr2 close------------------


        //-------------------rr3 point------------------
        rr3.setOnTouchListener(new View.OnTouchListener() {

            // Third miss: shows the loss panel, removes life_3 and cancels the countdown so
            // onFinish cannot repeat the loss.
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int touchX, touchY;
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    params.setMargins(touchX - (pic.getWidth() / 2), touchY - (pic.getHeight() / 2), 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    ViewGroup r = (ViewGroup) v;
                    r.addView(imageView);

                }
                return false;
            }
        });

        //-------------------rr3 close------------------

        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent1;
                // Opened by action string, which has to match an intent filter on the level-16
                // activity or startActivity throws.
                intent1 = new Intent("android.intent.action.FBF1st_16");
                startActivity(intent1);
                MainActivity.btn_sound.start();
                // Directly hides the static lock view held by MainActivity.
                MainActivity.lock_16.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE).edit();
                // lock_16 is GONE from the line above, so the first branch runs and View.GONE's
                // constant is stored.
                if (MainActivity.lock_16.getVisibility() == View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF16).toString(), View.GONE);
                } else {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF16).toString(), View.VISIBLE);
                }
                // commit() saves synchronously, before the handler returns.
                editor.commit();
            }
        });

    }

    // -------------- give up
    public void give_up(View view) {


        // Starts the give-up wait: the hidden button can't be tapped again, rr2 and rr3 disappear
        // and the level countdown stops.
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Stored in the field so onDestroy can stop it mid-wait.
        countdowntimer2 = new CountDownTimer(60000, 1000) {

            // When the wait ends, shows "ok" plus the success views, replacing RL_2 with RL_3.
            public void onFinish() {
                give_up_count.setText("ok");
                green_1.setVisibility(View.VISIBLE);
                green_2.setVisibility(View.VISIBLE);
                RL_3.setVisibility(View.VISIBLE);
                RL_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
            }

            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }

        }.start();

    }

    // ---------------- level_ok
    public void level_ok1(View view) {

        // Success path: hides RL_2 and the later layers, and shows level_image, RL_3 and the green
        // markers.
        RL_2.setVisibility(View.GONE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE);
        green_2.setVisibility(View.VISIBLE);

        // Cancelled so the countdown's onFinish can't later show the loss panel over the success
        // views.
        countdowntimer.cancel();

        MainActivity.btn_sound.start();
        MainActivity.welldone.start();
    }

    public void level_ok2(View view) {

        // Same steps as level_ok1; the two handlers have identical effects.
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

    public void try_button(View view) {

        // A fresh FBF_15 runs onCreate from scratch, resetting lives, markers and timer; finishing
        // this one lets its onDestroy cancel its timers.
        Intent intent = new Intent(getApplicationContext(), FBF_15.class);
        startActivity(intent);

        MainActivity.btn_sound.start();
        finish();

    }

    public void home_button(View view) {

        // Goes to MainActivity and pauses its music; timer cleanup is left to onDestroy after
        // finish().
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();

    }

    @Override
    public void onBackPressed() {
        // Without a super call, this method does the whole back navigation: main screen by action
        // string, music paused, countdown cancelled, activity finished.
        Intent intent;

        intent = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(intent);

        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();

        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped, otherwise their callbacks would keep touching this activity's
        // views and sounds after it is destroyed.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }


}
