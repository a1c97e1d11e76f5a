/*
 * Drives a single timed level. A 60-second CountDownTimer counts down on screen, while the tap
 * layers rr1, rr2 and rr3 take wrong taps in turn: each reveals the next layer, removes one life
 * icon and leaves a cross marker at the touch point. A third wrong tap or a time-out shows LL_1.
 * level_ok1 and level_ok2 show RL_3 with the green markers, and give_up reaches RL_3 after a
 * second 60-second wait. Sounds and the lock view are static members on MainActivity, and
 * onDestroy cancels both timers.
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

public class FBF_5 extends Activity {
    Button level_image, home_button, try_button, next, give_up, level_ok1, level_ok2;
    ImageButton life_1, life_2, life_3;
    ImageView green_1, green_2;
    RelativeLayout RL_2, RL_3, rr1, rr2, rr3;
    LinearLayout LL_1;
    FrameLayout give_up_frame;
    private TextView time, give_up_count, give_up_wait;
    /**
     * Level clock, set and started in onCreate, so handlers can call cancel on it without a null
     * check. The success, third-miss and give-up paths cancel it.
     */
    private CountDownTimer countdowntimer;
    /**
     * Stays null until give_up creates the wait timer; onDestroy tests for that.
     */
    private CountDownTimer countdowntimer2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_5);

        // Used only for its width and height when centring the marker. It is final so the
        // anonymous listeners can read it.
        final Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancel_oo_oh);

        time = (TextView) this.findViewById(R.id.count);
        give_up_count = (TextView) this.findViewById(R.id.give_up_count);
        give_up_wait = (TextView) this.findViewById(R.id.give_up_wait);
        give_up = (Button) this.findViewById(R.id.give_up);

        RL_2 = (RelativeLayout) this.findViewById(R.id.RL_2);
        RL_3 = (RelativeLayout) this.findViewById(R.id.RL_3);

        LL_1 = (LinearLayout) this.findViewById(R.id.LL_1);

        rr1 = (RelativeLayout) this.findViewById(R.id.rr1);
        rr2 = (RelativeLayout) this.findViewById(R.id.rr2);
        rr3 = (RelativeLayout) this.findViewById(R.id.rr3);

        life_1 = (ImageButton) this.findViewById(R.id.life_1);
        life_2 = (ImageButton) this.findViewById(R.id.life_2);
        life_3 = (ImageButton) this.findViewById(R.id.life_3);

        level_ok1 = (Button) this.findViewById(R.id.level_ok1);
        level_ok2 = (Button) this.findViewById(R.id.level_ok2);

        green_1 = (ImageView) this.findViewById(R.id.green_1);
        green_2 = (ImageView) this.findViewById(R.id.green_2);

        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);

        level_image = (Button) this.findViewById(R.id.level_image);

        give_up_frame = (FrameLayout) this.findViewById(R.id.give_up_frame);

        try_button = (Button) this.findViewById(R.id.try_button);
        home_button = (Button) this.findViewById(R.id.home_button);
        next = (Button) this.findViewById(R.id.next);

        try_button.setBackgroundResource(R.drawable.try_selector);
        home_button.setBackgroundResource(R.drawable.home_selector);
        next.setBackgroundResource(R.drawable.next_selector);

        // Begins counting as soon as onCreate reaches this line, with ticks every 1000 ms across
        // 60000 ms.
        countdowntimer = new CountDownTimer(60000, 1000){

            @Override
            public void onTick(long millisUntilFinished){
                // Whole seconds by integer division: 12750 ms left shows 12.
                time.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish(){
                time.setText("0");

                // A time-out is a loss. It hides the first tap layer and shows LL_1, matching the
                // third-miss handler.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);

                MainActivity.you_lose.start();
            }
        }.start();

        // The life, visibility and sound changes run on every event that arrives here, while the
        // marker is added only on ACTION_DOWN.
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Invisible views receive no touch events, so revealing rr2 is what lets its
                // listener start firing.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Event coordinates are relative to the touched layout, which is also where
                    // the new child's margins apply.
                    int x = (int)event.getX(); //where you touched on screen horizontally
                    int y = (int)event.getY(); //where you touched on screen vertically

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView touchImage=new ImageView(getApplicationContext());
                    // Half the bitmap size is subtracted to centre the marker. With a
                    // 64-pixel-tall bitmap and y = 100, the top margin is 68. A touch at y = 10
                    // gives -22, placing part of the marker above the layout.
                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0); //set image coordinates based on touch event. adjusted for center of photo.
                    touchImage.setLayoutParams(params);
                    touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup)view).addView(touchImage);
                }

                // false leaves the event unconsumed, so the layout's own handling still sees it.
                return false;
            }
        });

        // Second wrong tap: places the same kind of marker, reveals rr3 and hides the second life.
        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX(); //where you touched on screen horizontally
                    int y = (int)event.getY(); //where you touched on screen vertically

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView touchImage=new ImageView(getApplicationContext());
                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0); //set image coordinates based on touch event. adjusted for center of photo.
                    touchImage.setLayoutParams(params);
                    touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup)view).addView(touchImage);
                }

                return false;
            }
        });

        // The third wrong tap is the loss path. It shows the same views as the timer's onFinish,
        // plus the last life removal and its own sound.
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();

                // Cancels the clock so a later onFinish cannot play the time-out loss on top of
                // this one.
                countdowntimer.cancel();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX(); //where you touched on screen horizontally
                    int y = (int)event.getY(); //where you touched on screen vertically

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView touchImage=new ImageView(getApplicationContext());
                    params.setMargins(x - (pic.getWidth() / 2), y - (pic.getHeight() / 2), 0, 0); //set image coordinates based on touch event. adjusted for center of photo.
                    touchImage.setLayoutParams(params);
                    touchImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup)view).addView(touchImage);
                }

                return false;
            }
        });

        // Opens level 6 via an implicit intent action, then unlocks and saves it.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent("android.intent.action.FBF1st_6"));
                MainActivity.btn_sound.start();
                // lock_6 is a static view on MainActivity, so the menu's lock is hidden directly.
                MainActivity.lock_6.setVisibility(View.GONE);

                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();

                // lock_6 was just set to GONE, so this reads GONE and saves that constant under
                // the level-6 key.
                if(MainActivity.lock_6.getVisibility() == View.GONE){
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF6).toString(), View.GONE);

                } else{
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF6).toString(), View.VISIBLE);

                }
                // commit is synchronous, so the saved unlock is on disk before the handler ends.
                editor.commit();
            }
        });
    }

    /**
     * Gives up the level: cancels the clock, hides the give_up button, and starts a 60-second wait
     * that ends in the same view as a successful find.
     */
    public void give_up(View view){
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);

        // Removes the later tap layers but leaves rr1 unchanged.
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);

        // Without this cancel, the level clock could finish during the wait and show the loss
        // panel.
        countdowntimer.cancel();

        MainActivity.you_give_up.start();

        // Assigned to the field so onDestroy can stop it if the player leaves early.
        countdowntimer2 = new CountDownTimer(60000, 1000){

            @Override
            public void onTick(long millisUntilFinished){
                give_up_count.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish(){
                // The final text is "ok" rather than a number. RL_3 and the green markers then
                // appear as in level_ok1.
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
     * Success: hides RL_2 and the extra tap layers, shows RL_3, level_image and the green markers,
     * and stops the clock.
     */
    public void level_ok1(View view){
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
     * Same steps as level_ok1, so either target finishes the level identically.
     */
    public void level_ok2(View view){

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
     * Restarts by opening a new FBF_5 and finishing this instance; this instance's onDestroy
     * cancels its timers.
     */
    public void try_button(View view){
        startActivity(new Intent(getApplicationContext(), FBF_5.class));

        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Background music is paused before the button sound plays. finish hands timer cleanup to
     * onDestroy.
     */
    public void home_button(View V){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();

        finish();
    }

    @Override
    public void onBackPressed(){

        // Goes to the menu by action string, unlike home_button, which names the class.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));

        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();

        // Also cancelled in onDestroy. Cancelling twice has no further effect.
        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The main clock always exists here; the wait timer only exists if give_up ran.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
