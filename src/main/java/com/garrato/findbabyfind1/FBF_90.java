/*
 * Runs one timed find-the-spot level. A 60-second countdown starts in onCreate. The player either
 * reaches the level_ok1 or level_ok2 handler, or taps wrong layers. Wrong taps step through three
 * layouts in order, rr1 then rr2 then rr3, and each one hides one life icon and marks the touch
 * point. The third wrong tap, like the timer running out, shows the LL_1 panel. Giving up stops
 * the main timer and starts a second 60-second wait that ends by showing the green markers. The
 * next button opens level 91 and stores its unlocked state in shared preferences, using sounds and
 * a lock view that are static members of MainActivity.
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

public class FBF_90 extends Activity {
    RelativeLayout RL_2;
    RelativeLayout RL_3;
    LinearLayout LL_1;
    FrameLayout give_up_frame;
    RelativeLayout rr1, rr2, rr3;
    ImageButton life_1, life_2, life_3;
    Button try_button, home_button, next,  level_ok1, level_ok2, level_image;
    ImageView green_1, green_2;
    Button give_up;
    private TextView time, give_up_count, give_up_wait;
    /**
     * Main level timer. It is started once in onCreate and cancelled on success, give-up, the
     * third wrong tap, back and destroy, so those paths rely on onCreate having run first.
     */
    private CountDownTimer countdowntimer;
    /**
     * Give-up timer. It stays null until give_up runs, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countdowntimer2 = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.fbf_90);


        //BABYS TOUCH
        final Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancel_oo_oh);


        //ASSIGN BUTTONS
        time = (TextView)findViewById(R.id.count); give_up_count = (TextView)findViewById(R.id.give_up_count); give_up_wait = (TextView)findViewById(R.id.give_up_wait);
        give_up = (Button) findViewById(R.id.give_up); RL_2 = (RelativeLayout) findViewById(R.id.RL_2); RL_3 = (RelativeLayout) findViewById(R.id.RL_3);
        LL_1 = (LinearLayout) findViewById(R.id.LL_1);
        rr1 = (RelativeLayout) findViewById(R.id.rr1); rr2 = (RelativeLayout) findViewById(R.id.rr2); rr3 = (RelativeLayout) findViewById(R.id.rr3);
        life_1 = (ImageButton) findViewById(R.id.life_1); life_2 = (ImageButton) findViewById(R.id.life_2); life_3 = (ImageButton) findViewById(R.id.life_3);
        level_ok1 = (Button)findViewById(R.id.level_ok1); level_ok2 = (Button)findViewById(R.id.level_ok2);
        green_1 = (ImageView)findViewById(R.id.green_1); green_2 = (ImageView)findViewById(R.id.green_2);
        // Both green markers start hidden and become visible only through level_ok1, level_ok2 or
        // the end of the give-up wait.
        green_1.setVisibility(View.GONE); green_2.setVisibility(View.GONE);
        level_image = (Button) findViewById(R.id.level_image); give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
        try_button = (Button) findViewById(R.id.try_button); home_button = (Button) findViewById(R.id.home_button);

        next = (Button) findViewById(R.id.next);

        //BUTTONS BACKGROUNDS
        try_button.setBackgroundResource(R.drawable.try_selector); home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);


        //COUNTDOWN 1st LEVEL
        countdowntimer = new CountDownTimer(60000, 1000) {


            @Override
            public void onTick(long arg0) {
                // onTick receives the remaining milliseconds, and integer division drops the
                // fraction, so 42350 ms shows "42".
                time.setText("" + (arg0 / 1000));
            }

            @Override
            public void onFinish() {
                time.setText("0");
                //AFTER 60 SECONDS
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();

            }
        }.start();


        //LEVEL 1
        rr1.setOnTouchListener(new View.OnTouchListener() {

            // First wrong tap reveals rr2 for the next wrong tap and removes the first life icon.
            // These steps run for every touch event the listener receives, not only the initial
            // press.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                rr2.setVisibility(View.VISIBLE); life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                // Only the initial press adds a marker, so one tap leaves one image.
                if (event.getAction() ==MotionEvent.ACTION_DOWN){
                    int x =(int) event.getX();
                    int y =(int) event.getY();

                    RelativeLayout.LayoutParams params;
                    ImageView img = new ImageView(getApplicationContext());

                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);



                    // Margins of half the bitmap size centre the marker on the finger. A touch at
                    // (300, 500) with a 120×80 bitmap gives left and top margins of 240 and 460.
                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);

                    img.setLayoutParams(params);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    ((ViewGroup)view).addView(img);

                }



                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });


        //LEVEL 2

        rr2.setOnTouchListener(new View.OnTouchListener() {

            // Second wrong tap reveals rr3 and removes the second life, using the same marker
            // placement as rr1.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() ==MotionEvent.ACTION_DOWN){
                    int x =(int) event.getX();
                    int y =(int) event.getY();

                    RelativeLayout.LayoutParams params;
                    ImageView img = new ImageView(getApplicationContext());

                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);



                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);

                    img.setLayoutParams(params);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    ((ViewGroup)view).addView(img);

                }



                return false;
            }
        });



        //LEVEL 3
           rr3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Third wrong tap ends the level. The play layer and give-up frame go, LL_1
                // appears, the last life is removed, and the main timer is stopped so its onFinish
                // cannot fire afterwards.
                rr1.setVisibility(View.GONE); LL_1.setVisibility(View.VISIBLE); life_3.setVisibility(View.GONE); give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();

                if (event.getAction() ==MotionEvent.ACTION_DOWN){
                    int x =(int) event.getX();
                    int y =(int) event.getY();

                    RelativeLayout.LayoutParams params;
                    ImageView img = new ImageView(getApplicationContext());

                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);



                    params.setMargins(x - pic.getWidth()/2, y - pic.getHeight()/2, 0, 0);

                    img.setLayoutParams(params);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));

                    ((ViewGroup)view).addView(img);

                }

                return false;
            }
        });


        //NEXT LEVEL: UNLOCK LEVEL 91 AND SAVE IT IN PREFERENCES
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens level 91 through an implicit action string rather than a class, so a
                    // manifest intent filter has to declare that action.
                    Intent intent = new Intent("android.intent.action.FBF1st_91");
                    startActivity(intent);
                    MainActivity.btn_sound.start();
                    // The lock view is a static of MainActivity, so hiding it here changes the
                    // level menu's view directly.
                    MainActivity.lock_91.setVisibility(View.GONE);

                    SharedPreferences sett = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                    SharedPreferences.Editor edit = sett.edit();

                    // The stored int is the lock view's visibility constant, read back from the
                    // view just changed. The key comes from a string resource, and the file is the
                    // private PREF_1STFBF preference file.
                    if (MainActivity.lock_91.getVisibility() == View.GONE){
                        edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF91).toString(), View.GONE);
                    }
                    else {
                        edit.putInt(getString(R.string.LEVEL_SAVE_1STFBF91).toString(),View.VISIBLE);
                    }

                    // commit writes synchronously, so the value is stored before onClick returns.
                    edit.commit();

            }
        });




    } //CREATE---------------------------------------------------------------------------------------------------------------






    //GIVE UP-----------------------------------------------------------------------------------------------------------
    public void give_up (View view){

        // Swaps the give-up button for the countdown texts and hides the later wrong-tap layers.
        // The main timer is stopped so the time-out panel cannot appear during the wait.
        give_up_count.setVisibility(View.VISIBLE); give_up_wait.setVisibility(View.VISIBLE); give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        //COUNT 60 SECONDS
        countdowntimer2 = new CountDownTimer (60000, 1000){

            @Override
            public void onTick(long arg0) {
                give_up_count.setText("" + (arg0/1000));
            }

            @Override
            public void onFinish() {
                give_up_count.setText("ok");

                green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
                RL_3.setVisibility(View.VISIBLE); RL_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
            }
        }.start();




    }//GIVE UP--------------------------------------------------------------------------------------------------------------------------






    //LEVEL OK B1------------------------------------------------------------------------------------------------------------------------------------
    public void  level_ok1 (View view){

        // Success path, identical in both target handlers: it hides the play overlays, shows RL_3
        // and the green markers, and stops the main timer so a time-out cannot follow a win.
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel();
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();

    }

    //LEVEL OK B2------------------------------------------------------------------------------------------------------------------------------------
    public void  level_ok2 (View view){
        // Same steps as level_ok1, so either target finishes the level.
        RL_2.setVisibility(View.GONE); rr2.setVisibility(View.GONE); rr3.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE); RL_3.setVisibility(View.VISIBLE);
        green_1.setVisibility(View.VISIBLE); green_2.setVisibility(View.VISIBLE);
        countdowntimer.cancel();
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();

    }


    //TRY BUTTON --------------------------------------------------------------------------------------------------
    public void try_button (View view){
        // Restarts the level by launching a new instance of this activity and finishing the
        // current one, whose onDestroy then cancels its timers. The new instance begins with all
        // lives and a fresh countdown.
        Intent intent = new Intent(getApplicationContext(), FBF_90.class);
        startActivity(intent);
        MainActivity.btn_sound.start();
        finish();
    }

    //HOME BUTTON --------------------------------------------------------------------------------------------------
    public void home_button (View view){
        // Returns to the menu, pausing MainActivity's shared background sound before finishing.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }



    //BACK PRESSED ACTION -----------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // super is not called, so the default back handling does not run. finish below closes this
        // screen after MainActivity is opened through its action string.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }






    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their callbacks from touching views of a destroyed
        // activity.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }

}
