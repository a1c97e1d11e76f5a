/*
 * Runs one timed find-it level. A 60-second countdown starts in onCreate, and touch listeners on
 * three stacked layouts turn each wrong touch into a revealed layer, a hidden life icon and a
 * cross marker. The third miss, or the countdown running out, shows the lose layout LL_1. Finding
 * a target through level_ok1 or level_ok2 cancels the countdown and shows RL_3. give_up replaces
 * the level countdown with a second 60-second wait leading to RL_3. Sounds and lock views are
 * shared statics on MainActivity, and the next button records in SharedPreferences that level 47
 * is unlocked.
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

public class FBF_46 extends Activity {


    /**
     * Level countdown started in onCreate. Each handler that finishes the level cancels it, so its
     * onFinish cannot later show the lose layout over another result.
     */
    private CountDownTimer countdowntimer=null;
    /**
     * Give-up countdown. It remains null unless give_up was called, hence the null check in
     * onDestroy.
     */
    private CountDownTimer countdowntimer2=null;
    private TextView time;
    private TextView give_up_count;
    private TextView give_up_wait;
    Button try_button,home_button,next,give_up,level_ok1;
    Button level_ok2,level_image;
    ImageButton life_1,life_2,life_3;
    RelativeLayout rr1,rr2,rr3,RL_2,RL_3;
    LinearLayout LL_1;
    ImageView green_1,green_2;
    FrameLayout give_up_frame;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fbf_46);


        // Only the bitmap's dimensions are used, to centre each cross marker on the touch.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);

        time = (TextView) findViewById(R.id.count);
        give_up_count=(TextView)findViewById(R.id.give_up_count);
        give_up_wait=(TextView)findViewById(R.id.give_up_wait);

        give_up=(Button)findViewById(R.id.give_up);
        RL_2=(RelativeLayout)findViewById(R.id.RL_2);
        RL_3=(RelativeLayout)findViewById(R.id.RL_3);
        LL_1=(LinearLayout)findViewById(R.id.LL_1);

        rr1=(RelativeLayout)findViewById(R.id.rr1);
        rr2=(RelativeLayout)findViewById(R.id.rr2);
        rr3=(RelativeLayout)findViewById(R.id.rr3);
        life_1=(ImageButton)findViewById(R.id.life_1);
        life_2=(ImageButton)findViewById(R.id.life_2);
        life_3=(ImageButton)findViewById(R.id.life_3);

        level_ok1=(Button)findViewById(R.id.level_ok1);
        level_ok2=(Button)findViewById(R.id.level_ok2);
        green_1=(ImageView) findViewById(R.id.green_1);
        green_2=(ImageView) findViewById(R.id.green_2);

        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);
        level_image=(Button)findViewById(R.id.level_image);

        give_up_frame=(FrameLayout)findViewById(R.id.give_up_frame);

        try_button=(Button)findViewById(R.id.try_button);
        home_button=(Button)findViewById(R.id.home_button);
        next=(Button)findViewById(R.id.next);

        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);


        // 60-second level timer; when it runs out the lose screen is shown.
        countdowntimer = new CountDownTimer(60000,1000) {

            @Override
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);

                MainActivity.you_lose.start();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds shown are truncated, for example 12999 ms left displays "12".
                time.setText(""+millisUntilFinished/1000);

            }

        }.start();

        // First miss layer. Its steps run for every touch event it receives, so the visibility
        // changes and sounds are not limited to the press.
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);


                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();


                // The marker is added only on the press, giving one cross per tap.
                if(event.getAction()==MotionEvent.ACTION_DOWN){


                    int x = (int)event.getX();
                    int y = (int)event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    // Subtracting half the bitmap size centres the marker. For example, a tap at
                    // (120, 240) with a 40 by 40 bitmap gives margins 100 and 220.
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()/2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }



                // The event is left unconsumed, so the view's default touch handling still runs.
                return false;
            }
        });

        // Second miss: touching rr2 reveals rr3, hides the second life icon and adds a marker the
        // same way as rr1.
        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);


                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();




                if(event.getAction()==MotionEvent.ACTION_DOWN){


                    int x = (int)event.getX();
                    int y = (int)event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()/2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }



                return false;
            }
        });

        // Third miss ends the level. It hides rr1, shows LL_1, drops the give-up frame and cancels
        // the countdown so its onFinish does not run the lose path again.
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

                if(event.getAction()==MotionEvent.ACTION_DOWN){


                    int x = (int)event.getX();
                    int y = (int)event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight()/2, 0, 0);
                    image.setLayoutParams(params);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(image);

                }



                return false;
            }
        });


        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                // Implicit intent: an activity must declare this action in the manifest, otherwise
                // startActivity throws.
                Intent go1st_4 = new Intent("android.intent.action.FBF1st_47");
                startActivity(go1st_4);

                MainActivity.btn_sound.start();

                // Hides MainActivity's lock view for level 47 so the level-select screen shows it
                // unlocked.
                MainActivity.lock_47.setVisibility(View.GONE);


                SharedPreferences pref1st = getSharedPreferences(getString(R.string.PREF_1STFBF),MODE_PRIVATE);


                SharedPreferences.Editor editor = pref1st.edit();

                // Because lock_47 was set to GONE just above on the same thread, this branch
                // stores View.GONE.
                if(MainActivity.lock_47.getVisibility()== View.GONE)

                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF47).toString(), View.GONE);

                else
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF47).toString(),View.VISIBLE);


                // commit saves synchronously, so the stored value is written when the handler
                // returns.
                editor.commit();


            }
        });



    }


    /**
     * Give-up handler. It shows the waiting texts, hides the give-up button and the touch layers,
     * cancels the level countdown so the lose layout cannot appear, and starts countdowntimer2.
     */
    public void give_up(View v)
    {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);

        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();

        MainActivity.you_give_up.start();




        // Waits 60 seconds, then shows RL_3 with both green marks. onDestroy cancels this wait if
        // the screen closes earlier.
        countdowntimer2 = new CountDownTimer(60000,1000) {

            @Override
            public void onFinish() {
                give_up_count.setText("ok");

                green_1.setVisibility(View.VISIBLE);
                green_2.setVisibility(View.VISIBLE);

                RL_3.setVisibility(View.VISIBLE);
                RL_2.setVisibility(View.GONE);


                MainActivity.btn_sound.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Same truncating seconds display as the level countdown.
                give_up_count.setText(""+millisUntilFinished/1000);

            }

        }.start();

    }

    /**
     * Success handler. It hides the remaining layers, shows RL_3 and the green marks, and cancels
     * the level countdown so a later onFinish cannot show the lose layout.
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


        MainActivity.btn_sound.start();
        MainActivity.welldone.start();


    }
    /**
     * Performs exactly the steps of level_ok1, so both targets finish the level alike.
     */
    public void level_ok2(View v)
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
     * Retry launches a new FBF_46 and finishes this one; this instance's onDestroy then stops its
     * timers.
     */
    public void try_button(View v)
    {

        Intent intent = new Intent(getApplicationContext(), FBF_46.class);

        startActivity(intent);
        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Goes back to MainActivity, pausing its background sound, and closes this level.
     */
    public void home_button(View v)
    {
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);

        MainActivity.back_sound.pause();

        MainActivity.btn_sound.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity through its intent action and cancels the level countdown
        // before finishing.
        Intent intent2 = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(intent2);
        MainActivity.back_sound.pause();

        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    /**
     * Cancels both countdowns so no callback touches views after destruction. countdowntimer is
     * non-null after onCreate, while countdowntimer2 may still be null.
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
