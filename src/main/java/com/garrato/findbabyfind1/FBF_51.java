/*
 * Runs one timed level as an Android screen, with the same rules as the level before it and layout
 * fbf_51. onCreate starts a 60-second round and wires rr1, rr2 and rr3 so that each touch places a
 * cancel_oo_oh marker and costs a life, and the third touch ends the round as a loss. level_ok1
 * and level_ok2 end the level as a success. give_up makes the player wait another 60 s before the
 * end screen appears. next, retry, home and back leave the screen, and shared sound players and
 * lock views are reached through MainActivity's static fields.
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

public class FBF_51 extends Activity {

    /**
     * RL_2 gives way to RL_3 when the level ends through a level_ok handler or the end of the
     * give-up wait.
     */
    RelativeLayout RL_2, RL_3;

    FrameLayout give_up_frame;

    ImageView green_1, green_2;

    /**
     * Staged touch layers: rr1 reveals rr2, rr2 reveals rr3, and rr3 ends the round.
     */
    RelativeLayout rr1, rr2, rr3;

    /**
     * Each touch stage hides one of these, in order life_1, life_2, life_3.
     */
    ImageButton life_1, life_2, life_3;

    Button give_up, next, try_button, home_button, level_ok1, level_ok2, level_image;

    LinearLayout LL_1;

    /**
     * 60-second round timer; the third miss, both level_ok handlers, give_up, back and onDestroy
     * all cancel it.
     */
    private CountDownTimer countdowntimer;
    private TextView time;

    private TextView give_up_count, give_up_wait;

    /**
     * Stays null until give_up creates it, hence the null check in onDestroy.
     */
    private CountDownTimer countdowntimer2 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_51);





        // Only the bitmap's size is used, to offset each marker so its centre sits under the
        // touch.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(),
                R.drawable.cancel_oo_oh);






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
        // The green markers stay hidden until a win or a finished give-up wait.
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




        // onTick converts the remaining milliseconds to whole seconds, e.g. 7900 ms shows 7.
        countdowntimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000);
            }


            // Timeout is a loss: rr1 is hidden, LL_1 shown and the give-up frame removed, as on
            // the third miss, but with you_lose and no life removed.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);


                MainActivity.you_lose.start();


            }


        }.start();

        // First miss reveals rr2 and hides life_1. This part runs for each event delivered to the
        // listener; the switch below limits only the marker to ACTION_DOWN.
        rr1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();

                MainActivity.oo_oh.start();






                //get the action
                int action = event.getAction();

                //check type of action
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                        //get the touch point coordinates
                        int x = (int)event.getX();
                        // Margin = touch point minus half the bitmap size; a touch at (40, 30)
                        // with a 100 x 100 bitmap gives margins of -10 and -20, so the marker is
                        // partly cut off at the edge.
                        int y = (int)event.getY();

                        //create the layout params for view - use WRAP CONTENT
                        //dynamic so that image can take size of source photo
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //instantiate a new view

                        ImageView imgView = new ImageView(getApplicationContext());
                        //set position based on touch coordinates adjusted for photo size
                        layoutParams.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);

                        //set layout parameters
                        imgView.setLayoutParams(layoutParams);

                        // The marker is added to the touched layout v, so hiding that layout hides
                        // its markers too.
                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        //add new view to the layout
                        ((ViewGroup) v).addView(imgView);


                        break;

                }
                //do not consume the event
                return false;

            }});


        // Second miss: reveals rr3 and hides life_2, with the same marker placement as rr1.
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();

                MainActivity.oo_oh.start();


                //get the action
                int action = event.getAction();

                //check type of action
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                        //get the touch point coordinates
                        int x = (int)event.getX();
                        int y = (int)event.getY();

                        //create the layout params for view - use WRAP CONTENT
                        //dynamic so that image can take size of source photo
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //instantiate a new view

                        ImageView imgView = new ImageView(getApplicationContext());
                        //set position based on touch coordinates adjusted for photo size
                        layoutParams.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);

                        //set layout parameters
                        imgView.setLayoutParams(layoutParams);

                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        //add new view to the layout
                        ((ViewGroup) v).addView(imgView);


                        break;

                }
                //do not consume the event
                return false;

            }});


        // Third miss: shows the LL_1 panel, hides rr1 and the give-up frame, removes life_3 and
        // cancels the round timer before its timeout can also play a sound.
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






                //get the action
                int action = event.getAction();

                //check type of action
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                        //get the touch point coordinates
                        int x = (int)event.getX();
                        int y = (int)event.getY();

                        //create the layout params for view - use WRAP CONTENT
                        //dynamic so that image can take size of source photo
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //instantiate a new view

                        ImageView imgView = new ImageView(getApplicationContext());
                        //set position based on touch coordinates adjusted for photo size
                        layoutParams.setMargins((x-pic.getWidth()/2), (y-pic.getHeight()/2), 0, 0);

                        //set layout parameters
                        imgView.setLayoutParams(layoutParams);

                        imgView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                        //add new view to the layout
                        ((ViewGroup) v).addView(imgView);


                        break;

                }
                //do not consume the event
                return false;

            }});


        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Launches the next level by action string and unlocks lock_52 on the main screen.
                startActivity(new Intent("android.intent.action.FBF1st_52"));
                MainActivity.btn_sound.start();
                MainActivity.lock_52.setVisibility(View.GONE);

                SharedPreferences settings = getSharedPreferences(
                        getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Persists lock_52's visibility constant under LEVEL_SAVE_1STFBF52 in the
                // PREF_1STFBF preferences.
                if (MainActivity.lock_52.getVisibility()==View.GONE)
                {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF52).toString(), View.GONE);
                }
                else
                {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF52).toString(), View.VISIBLE);
                }


                // commit saves synchronously on the calling thread.
                editor.commit();


            }
        });




    }

    /**
     * Give-up path: stops the round timer, removes the miss layers and the give_up button, shows
     * the wait texts and level_image, and starts a second 60-second countdown.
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


            // The countdown text ends as "ok" and the end screen (RL_3 and green markers) is shown
            // without welldone.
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
     * Success: stops the round timer, switches RL_2 to RL_3, hides rr2 and rr3, shows level_image
     * and the green markers, and plays welldone.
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
     * Same effect as level_ok1.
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

    public void try_button(View view)
    {
        // Replays this level by starting a new FBF_51 and finishing this one; onDestroy then stops
        // the old timers.
        startActivity(new Intent(getApplicationContext(), FBF_51.class));

        MainActivity.btn_sound.start();
        finish();
    }

    public void home_button(View view)
    {
        // Goes to MainActivity and pauses its background music; timers stop in onDestroy after
        // finish.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen by action string, pauses the music and cancels the round timer
        // before finishing.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }




    @Override
    protected void onDestroy() {
        // Cancels the round timer and, if give_up created it, the give-up timer, so neither fires
        // after the screen is gone.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
