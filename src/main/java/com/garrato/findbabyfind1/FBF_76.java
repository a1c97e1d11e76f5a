package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
 * Level 76 screen. A round lasts 60 seconds, three stacked layers stand for three lives, there is
 * a give-up wait, and a next button unlocks level 77.
 */
public class FBF_76 extends Activity{

    //2.Costumize the Layouts
    //referncing rr 1,2,3,
    RelativeLayout rr1, rr2, rr3;
    /**
     * RL_2 is hidden and RL_3 shown once the level is cleared, either by a level ok button or
     * after the give-up wait.
     */
    RelativeLayout RL_2, RL_3;
    /**
     * LL_1 is the lose panel, shown when the timer runs out or on the third miss.
     */
    LinearLayout LL_1;
    //referencing the lives
    ImageButton life_1,life_2,life_3;
    //referencing the try again,home button, and next.
    Button try_button,home_button,next;
    //referncing the level ok buttons
    Button level_ok1, level_ok2;
    //we need ref god level images
    ImageView green_1, green_2;

    //3.Give Up stuff 1=give up text , 2=give up image
    //2a.referencing the button
    Button give_up, level_image;
    //2b. Referencing the Frame layout
    FrameLayout give_up_frame;
    //2c.declaring a textview for the GivingUp 1-Textview Timer, 2-textview wait.
    private TextView give_up_count, give_up_wait;

    //4. declaring CountDownTimer for the game
    //we will countdown from 60 seconds till the game finish.
    private CountDownTimer countdowntimer=null;
    //5. Declaring and initializing TextView for the game
    private TextView time;
    //6.Declaring and intializing a Countdown timer for the give up
    //we will countdown from 60 seconds till the give up text show.
    private CountDownTimer countdowntimer2=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.fbf_76);
        //Referencing the 1st Pics for touch effect
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

        //Intializing the counter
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
        // The green markers start hidden and are shown only when the level is cleared.
        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);
        level_image = (Button) findViewById(R.id.level_image);
        give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
        try_button = (Button) findViewById(R.id.try_button);
        home_button = (Button) findViewById(R.id.home_button);
        next = (Button) findViewById(R.id.next);

        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        //Costumized
        next.setBackgroundResource(R.drawable.next_selector);

        //Instantiating the TImer Object
        countdowntimer = new CountDownTimer(60000, 1000) {
            // Integer division drops the fraction, so 4500 ms left shows as 4.
            public void onTick(long millisUntilFinished) {
                // the counter will be in Whole Secs = / 1000
                time.setText("" + millisUntilFinished / 1000);
            }

            // onTick never reports a value under one second, so the display is set to 0 here
            // before the lose panel appears.
            public void onFinish() {

                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();

        //7a. allowed to touch multiple times when using setOnTouchListener
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This block runs for every event this listener receives, not only ACTION_DOWN;
                // only the marker depends on the action. A miss on rr1 removes life_1 and shows
                // rr2, so rr1, rr2 and rr3 count down the lives.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The margins put the marker's center on the touch: a 40 by 40 marker touched
                    // at (100, 80) gets left 80 and top 60.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    ImageView IV = new ImageView(getApplicationContext());
                    //center the image on the touch point
                    p.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    IV.setLayoutParams(p);
                    //Make this the image u want to show on top, 1.get Drawable > 2.assign Drawable/Image ID.
                    Drawable drawable = getResources().getDrawable(R.drawable.cancel_oo_oh);
                    IV.setImageDrawable(drawable);
                    // v is the RelativeLayout this listener is set on, so the cast holds and the
                    // RelativeLayout params match the new parent.
                    ViewGroup vg = (ViewGroup) v;
                    vg.addView(IV);
                }
                // Returning false leaves the event unconsumed by this listener, so the view's own
                // touch handling still runs.
                return false;
            }
        });

        //7b. allowed to touch multiple times when using setOnTouchListener.
        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The second miss removes life_2 and makes rr3 visible.
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    ImageView IV = new ImageView(getApplicationContext());
                    //center the image on the touch point
                    p.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    IV.setLayoutParams(p);
                    //Make this the image u want to show on top, 1.get Drawable > 2.assign Drawable/Image ID.
                    Drawable drawable = getResources().getDrawable(R.drawable.cancel_oo_oh);
                    IV.setImageDrawable(drawable);
                    ViewGroup vg = (ViewGroup) v;
                    vg.addView(IV);
                }
                return false;
            }
        });

        //7c. allowed to touch multiple times when using setOnTouchListener
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The third miss shows the same lose panel as the timeout, and cancels the timer
                // so its onFinish does not run the lose sequence a second time.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                //Lose on the third miss
                countdowntimer.cancel();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    ImageView IV = new ImageView(getApplicationContext());
                    //center the image on the touch point
                    p.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    IV.setLayoutParams(p);
                    //Make this the image u want to show on top, 1.get Drawable > 2.assign Drawable/Image ID.
                    Drawable drawable = getResources().getDrawable(R.drawable.cancel_oo_oh);
                    IV.setImageDrawable(drawable);
                    ViewGroup vg = (ViewGroup) v;
                    vg.addView(IV);
                }
                return false;
            }
        });

        //Level ok when clicked, will go the next level.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The target is resolved by this action string, so the activity that declares it
                // opens as level 77.
                Intent goNextLevel_77 = new Intent("android.intent.action.FBF1st_77");
                startActivity(goNextLevel_77);
                MainActivity.btn_sound.start();
                //override the lock when users clicks Ok at Win
                MainActivity.lock_77.setVisibility(
                        View.GONE);
                // Private mode keeps the PREF_1STFBF file readable only by this app.
                SharedPreferences settings = getSharedPreferences(
                        getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                SharedPreferences.Editor editor2_77 = settings.edit();
                // check status of the button by KEY
                if (MainActivity.lock_77.getVisibility() == View.GONE) {
                    // save 8 when the lock image is hidden (GONE), else 0.
                    editor2_77.putInt(getString(R.string.LEVEL_SAVE_1STFBF77).toString(), View.GONE);
                } else {
                    editor2_77.putInt(getString(R.string.LEVEL_SAVE_1STFBF77).toString(), View.VISIBLE);
                }
                // commit() writes synchronously and returns once the value is stored, unlike
                // apply().
                editor2_77.commit();

            }
        });

    }

    /**
     * Give-up path. It stops the round timer, hides rr2 and rr3, and after a 60-second wait
     * reveals the cleared state.
     */
    public void give_up(View v) {

        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        // Cancelling here keeps the round timer's onFinish from showing the lose panel during the
        // give-up wait.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Same 60000 ms length and 1000 ms step as the round timer, counting down in
        // give_up_count.
        countdowntimer2 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished2) {
                // the counter will be in Whole Secs = / 1000
                give_up_count.setText("" + millisUntilFinished2 / 1000);

            }

            // The end of the wait shows the same cleared state as level_ok1 and level_ok2, without
            // the welldone sound.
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
     * Clears the level: cancels the round timer and shows RL_3 with the green markers.
     */
    public void level_ok1(View v1) {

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
     * Same steps as level_ok1, so either ok button clears the level.
     */
    public void level_ok2(View v2) {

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

    public void try_button(View v3) {
        // A new FBF_76 runs onCreate again, which gives a fresh layout, three lives and a new
        // 60-second timer.
        Intent goTry_76 = new Intent(getApplicationContext(), FBF_76.class);
        startActivity(goTry_76);
        MainActivity.btn_sound.start();
        finish();
    }

    public void home_button(View v3) {
        // This activity is finished after the start, so back from the main screen does not return
        // here.
        Intent goHome_76 = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(goHome_76);
        //stop backaground music once pressed
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    //go back to the main screen and pause the background music
    @Override
    public void onBackPressed() {
        // super is not called, so this replaces the default back handling: the main screen is
        // started and this activity finished explicitly.
        Intent goBack = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(goBack);
        //stop backaground music once pressed
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        // Cancelling keeps the round timer from running onFinish after the activity is gone.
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
