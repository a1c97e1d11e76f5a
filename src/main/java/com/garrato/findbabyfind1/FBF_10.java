/*
 * Drives the screen for level 10 with the fbf_10 layout. A 60-second clock starts in onCreate, and
 * the touch areas rr1, rr2 and rr3 are chained so each wrong touch marks the spot, costs one of
 * three lives and reveals the next area. The third touch or the timeout shows LL_1 and a losing
 * sound. level_ok1 and level_ok2 show the success views, and give_up trades the main clock for a
 * second 60-second wait. next opens level 11, hides MainActivity's lock_11 and saves that choice,
 * and onDestroy cancels whichever clocks exist.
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

public class FBF_10 extends Activity{

    /**
     * Level clock, assigned and started in onCreate, so the cancel calls elsewhere never see null.
     * A repeated cancel has no effect.
     */
    private CountDownTimer countdowntimer;
    private TextView time;

    private TextView give_up_count;
    private TextView give_up_wait;

    /**
     * Null until give_up creates the wait clock; the null check in onDestroy depends on this.
     */
    private CountDownTimer countdowntimer2 = null;

    Button try_button;
    Button home_button;
    ImageButton life_1;
    ImageButton life_2;
    ImageButton life_3;

    Button give_up;
    Button level_ok1;
    Button level_ok2;
    Button level_image;

    LinearLayout LL_1;
    RelativeLayout RL_2;
    RelativeLayout RL_3;
    Button next;
    ImageView green_1;
    ImageView green_2;

    RelativeLayout rr1;
    RelativeLayout rr2;
    RelativeLayout rr3;

    FrameLayout give_up_frame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_10);

        // Kept only for its width and height, which centre each marker on the touch; the markers
        // load the drawable again on their own.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

        time = (TextView) findViewById(R.id.count);
        give_up_count = (TextView) findViewById(R.id.give_up_count);
        give_up_wait = (TextView) findViewById(R.id.give_up_wait);
        give_up = (Button)findViewById(R.id.give_up);
        RL_2 = (RelativeLayout)findViewById(R.id.RL_2);
        RL_3 = (RelativeLayout)findViewById(R.id.RL_3);
        LL_1 = (LinearLayout)findViewById(R.id.LL_1);

        rr1 = (RelativeLayout)findViewById(R.id.rr1);
        rr2 = (RelativeLayout)findViewById(R.id.rr2);
        rr3 = (RelativeLayout)findViewById(R.id.rr3);

        life_1 = (ImageButton)findViewById(R.id.life_1);
        life_2 = (ImageButton)findViewById(R.id.life_2);
        life_3 = (ImageButton)findViewById(R.id.life_3);

        level_ok1 = (Button)findViewById(R.id.level_ok1);
        level_ok2 = (Button)findViewById(R.id.level_ok2);

        green_1 = (ImageView)findViewById(R.id.green_1);
        green_2 = (ImageView)findViewById(R.id.green_2);
        // Success markers stay hidden until level_ok1, level_ok2 or the end of the give-up wait
        // shows them.
        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);

        level_image = (Button)findViewById(R.id.level_image);
        give_up_frame = (FrameLayout)findViewById(R.id.give_up_frame);

        try_button = (Button)findViewById(R.id.try_button);
        home_button = (Button)findViewById(R.id.home_button);

        next = (Button)findViewById(R.id.next);

        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);

        // 60000 ms total with a tick every 1000 ms. The label shows whole seconds: 15999 ms left
        // shows 15.
        countdowntimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                time.setText(""+millisUntilFinished / 1000);
            }

            public void onFinish() {
                // The last tick may stop above zero, so "0" is set here. Timing out hides rr1 and
                // give_up_frame and shows LL_1, like the third wrong touch, but with you_lose as
                // the sound.
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();







// life 1
        rr1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The first wrong touch shows rr2 and removes life_1. These steps and both sounds
                // run for any event this listener gets, while the marker below is added only on
                // the press.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);

				/* *****************SOUND****************** */
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                // The marker goes into v at margins equal to the touch point minus half the bitmap
                // size. With a touch at (120, 90) and a 40 x 40 bitmap, the margins are 100 and
                // 70. The margins can go negative near the top or left edge.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int position_x = (int) event.getX();
                    int position_y = (int) event.getY();
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final ImageView image = new ImageView(getApplicationContext());

                    params.setMargins(position_x - pic.getWidth() / 2,
                            position_y - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }

                // Not consuming the event lets the view's normal touch handling run, and that
                // handling decides whether more events of this gesture arrive here.
                return false;
            }

        });


        // life 2
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The second wrong touch shows rr3, the final area, and removes life_2; the marker
                // is placed as in the first listener.
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);

				/* *****************SOUND****************** */
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int position_x = (int) event.getX();
                    int position_y = (int) event.getY();
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final ImageView image = new ImageView(getApplicationContext());

                    params.setMargins(position_x - pic.getWidth() / 2,
                            position_y - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }

                return false;
            }

        });

        // life 3
        rr3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Out of lives: rr1 and give_up_frame are hidden, LL_1 is shown and life_3 is
                // removed.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);


				/* *****************SOUND****************** */
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();

                // Cancelled here so the clock's onFinish does not later repeat the losing steps
                // with you_lose.
                countdowntimer.cancel();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int position_x = (int) event.getX();
                    int position_y = (int) event.getY();
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final ImageView image = new ImageView(getApplicationContext());

                    params.setMargins(position_x - pic.getWidth() / 2,
                            position_y - pic.getHeight() / 2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(
                            R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }

                return false;
            }

        });


        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts level 11 through an implicit intent by action name, without finishing
                // this screen.
                startActivity(new Intent("android.intent.action.FBF1st_11"));
                MainActivity.btn_sound.start();
                // Hiding MainActivity's static lock_11 view opens level 11 on that screen.
                MainActivity.lock_11.setVisibility(View.GONE);

                // The saved value is the int constant View.GONE or View.VISIBLE, stored in
                // PREF_1STFBF under the level-11 key.
                final SharedPreferences sharedPref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                // Because lock_11 was hidden just above, this condition holds and View.GONE is
                // stored.
                if (MainActivity.lock_11.getVisibility() == View.GONE)
                {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF11).toString(), View.GONE);
                }

                else
                {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF11).toString(), View.VISIBLE);
                }

                // commit saves synchronously, so the value is on storage when onClick returns.
                editor.commit();
            }
        });





    }



    /**
     * Give-up path: hides the give_up button, drops rr2 and rr3 from the chain and cancels the
     * level clock. It then runs a second 60-second countdown in give_up_count.
     */
    public void give_up(View view) {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);

        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);

        countdowntimer.cancel();

        MainActivity.you_give_up.start();


        // Assigned on every call; only the most recent timer is kept for onDestroy to cancel.
        countdowntimer2 = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {
                // At the end of the wait the label reads "ok" and the views that level_ok1 shows
                // appear, with only the button sound.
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
     * Success handler. The single View parameter fits the layout android:onClick form, and this
     * class sets no listener for it. The clock is cancelled so a later onFinish cannot mark the
     * level lost.
     */
    public void level_ok1(View v)
    {
        RL_2.setVisibility(View.GONE);

        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);

        level_image.setVisibility(View.VISIBLE);
        RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE);
        green_2.setVisibility(View.VISIBLE);

        countdowntimer.cancel();

		/* **********************SOUND******************** */
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();
    }

    /**
     * Runs the same steps as level_ok1, line for line.
     */
    public void level_ok2(View v2)
    {
        RL_2.setVisibility(View.GONE);

        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);

        level_image.setVisibility(View.VISIBLE);
        RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE);
        green_2.setVisibility(View.VISIBLE);

     countdowntimer.cancel();

		/* **********************SOUND******************** */
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();
    }



    /**
     * Replays level 10 by starting a new instance of this class and finishing this one; the old
     * instance's onDestroy stops its clocks.
     */
    public void try_button(View r)
    {
        startActivity(new Intent(getApplicationContext(),FBF_10.class));
        MainActivity.btn_sound.start();
        finish();

    }

    /**
     * Goes to MainActivity by explicit class and pauses its background sound. finish leads to
     * onDestroy, which stops the clocks.
     */
    public void home_button(View r1)
    {
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();

        finish();
    }


    /**
     * Replaces the default back behaviour: super.onBackPressed is not called; MainActivity is
     * opened by action string and this screen finishes.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();

    }








    /**
     * Timers still post callbacks after the screen closes unless cancelled, so both are stopped
     * here. countdowntimer always exists after onCreate, while countdowntimer2 exists only once
     * give_up has run.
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
