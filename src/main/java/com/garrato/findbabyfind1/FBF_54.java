/*
 * Runs one timed level in which the player looks for the right spot. onCreate starts a 60-second
 * countdown. Each touch on the stacked layers rr1, rr2 and rr3 drops a marker under the finger,
 * hides one life icon and shows the next layer, and the third miss ends the round. level_ok1 and
 * level_ok2 stop the clock and show the green marks, while give_up stops it and starts a second
 * 60-second wait before showing them. Both timers are fields so the exit paths can cancel them,
 * and next saves the unlock of the following level in shared preferences.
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

public class FBF_54 extends Activity {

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
     * Stays null until give_up creates it, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countdowntimer2 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_54);

        // Decoded once and used only for its width and height, which center each miss marker on
        // the touch point; the marker itself is drawn from the same drawable resource.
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

        // Counts down 60000 ms and ticks every 1000 ms. It is kept in a field so each exit path
        // and each end-of-round handler can cancel it, which stops onFinish from firing on a round
        // that is already over.
        countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59400 ms left shows as 59.
                time.setText("" + millisUntilFinished / 1000);
            }
            // Running out of time hides rr1, shows LL_1 and hides the give-up frame, the same
            // views the third miss changes, so both losses end on the same screen.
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
                    // These steps run for every touch event this listener receives, not only
                    // ACTION_DOWN, so the layer, the life icon and the sounds change before the
                    // action check.
                    rr2.setVisibility(View.VISIBLE);
                    life_1.setVisibility(View.GONE);
                    MainActivity.btn_sound.start();
                    MainActivity.oo_oh.start();

                // Only the press places a marker, so one tap adds a single image.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    int posX = (int)event.getX();
                    int posY = (int)event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    // Subtracting half the bitmap size centers the marker: a touch at (200, 300)
                    // with a 64 by 64 bitmap gives margins 168 and 268.
                    params.setMargins(posX - pic.getWidth() / 2, posY - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);
                }
                return false;
            }
        });

        // Second miss, same pattern as rr1 but revealing rr3 and removing life_2.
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


        // Third miss, which ends the round as a loss.
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Cancelling here stops the countdown, so its onFinish does not later play the
                // time-out sound over this loss.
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

                Intent i1 = new Intent("android.intent.action.FBF1st_55");
                startActivity(i1);

                MainActivity.btn_sound.start();

                // The lock is cleared on MainActivity's static view first, so the check below
                // always finds GONE and GONE is what gets stored.
                MainActivity.lock_55.setVisibility(View.GONE);

                SharedPreferences.Editor editor;
                SharedPreferences pref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                editor = pref.edit();

                // The saved value under the next level's key is the lock view's visibility
                // constant itself.
                if(MainActivity.lock_55.getVisibility() == View.GONE) editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF55).toString(), View.GONE);
                else editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF55).toString(), View.VISIBLE);

                editor.commit();

            }
        });

    }

    /**
     * Ends the round early: hides the give-up button and the extra miss layers, cancels the main
     * countdown and starts a second 60-second wait.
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
            // After the wait, the green marks reveal the answer and RL_3 replaces RL_2.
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
     * Success handler: stops the clock, hides RL_2 and the miss layers, and shows RL_3 with both
     * green marks.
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
     * Identical to level_ok1, so either of the two targets completes the level.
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
     * Restarts the level by launching a new instance of this activity and finishing the current
     * one. The new instance begins with full lives and a fresh timer, and finishing lets onDestroy
     * cancel this instance's timers.
     */
    public void try_button(View view)
    {
        Intent i = new Intent( getApplicationContext(),FBF_54.class);
        startActivity(i);

        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Returns to MainActivity and pauses its background sound; the timers are cancelled through
     * onDestroy after finish.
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
     * Back opens the main screen through its action string, pausing the background sound and
     * cancelling the countdown before finishing.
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

    @Override
    protected void onDestroy() {
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
