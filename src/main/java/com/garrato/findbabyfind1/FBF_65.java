/*
 * Runs a 60-second round in which touches on the stacked layouts rr1, rr2 and rr3 each cost one
 * life and drop a mark where the screen was touched. The three touch listeners form a chain: rr1
 * reveals rr2, rr2 reveals rr3, and a touch on rr3 ends the round as a loss. Running out of time
 * also ends the round as a loss, and both show the LL_1 panel. The public View-taking methods end
 * the round early, either as a success with level_ok1 and level_ok2 or through a give-up wait.
 * Every path stops the shared countdowntimer, so its onFinish cannot later override the screen
 * that is showing.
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

public class FBF_65 extends Activity {

    /**
     * Round timer created and started in onCreate; it is cancelled by rr3's listener, give_up,
     * level_ok1, level_ok2, onBackPressed and onDestroy.
     */
    private CountDownTimer countdowntimer;
    /**
     * Stays null until give_up creates the wait timer, which is why onDestroy checks it before
     * cancelling.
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

        setContentView(R.layout.fbf_65);

        // Decoded only for its width and height, which centre each miss mark on the touch point;
        // the mark itself is drawn from the same drawable resource.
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
        // Hidden at start and shown only by level_ok1, level_ok2 or the end of the give-up wait.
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

        // 60000 ms in total with a tick every 1000 ms; it starts at once, so the round begins as
        // soon as the screen is created.
        countdowntimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // Timeout gives the same panel changes as a third miss, but no life icon is
                // removed and you_lose plays instead of you_lose2.
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows 59; the final 0 is written by
                // onFinish rather than by a tick.
                time.setText("" + millisUntilFinished / 1000);
            }
        }.start();

        // First miss stage: reveals rr2 and removes life_1.
        rr1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These steps run for every event this listener receives, before the ACTION_DOWN
                // check, so sounds can replay within one gesture.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                // Only the down event places a mark, so one tap leaves one mark.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    ImageView imageView = new ImageView(getApplicationContext());
                    // The margins put the image's top-left half its size up and left of the touch,
                    // e.g. a 100x80 pic touched at (300,400) gives margins 250 and 360, centring
                    // it.
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    imageView.setLayoutParams(params);
                    // The mark is then added to v, the touched layout, which is also the frame
                    // that getX and getY are measured in.
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(imageView);

                    //This will add an image to the screen

                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });

        // Second miss stage: reveals rr3 and removes life_2, mirroring rr1's handler.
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

        // Third miss ends the round as a loss: the same panel changes as a timeout, plus removal
        // of life_3.
        rr3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);

                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Cancelling here keeps the timer's onFinish from later playing you_lose over
                // you_lose2.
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

        // Moves on to the next level and records it as unlocked.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent l1_i = new Intent("android.intent.action.FBF1st_66");
                startActivity(l1_i);
                MainActivity.btn_sound.start();
                // lock_66 is a static view on MainActivity; it is hidden before the new state is
                // saved below.
                MainActivity.lock_66.setVisibility(View.GONE);

                // Preferences file and key names both come from string resources; the stored value
                // is a View visibility constant.
                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE).edit();
                // commit() writes synchronously, so the saved state is on disk before this handler
                // returns.
                if (MainActivity.lock_66.getVisibility() == View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF66).toString(), View.GONE).commit();
                } else {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF66).toString(), View.VISIBLE).commit();
                }

            }
        });

    }

    /**
     * Stops the round and starts a second 60-second wait, after which the same result view as
     * level_ok1 appears.
     */
    public void give_up(View view) {

        give_up_count.setVisibility(view.VISIBLE);
        give_up_wait.setVisibility(view.VISIBLE);
        give_up.setVisibility(view.GONE);
        level_image.setVisibility(view.VISIBLE);
        // Removes the later miss layers so no further lives can be lost during the wait.
        rr2.setVisibility(view.GONE);
        rr3.setVisibility(view.GONE);
        // Stops the round timer so its timeout cannot show the loss panel during the wait.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();

        // Kept in a field so onDestroy can cancel it if the screen closes mid-wait.
        countdowntimer2 = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // End of wait: shows "ok" and reveals the same result view that level_ok1 and
                // level_ok2 show.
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
     * Success handler; its body matches level_ok2, so either target completes the level the same
     * way.
     */
    public void level_ok1(View view) {

        RL_2.setVisibility(View.GONE);
        rr2.setVisibility(view.GONE);
        rr3.setVisibility(view.GONE);
        level_image.setVisibility(view.VISIBLE);
        RL_3.setVisibility(view.VISIBLE);
        green_1.setVisibility(view.VISIBLE);
        green_2.setVisibility(view.VISIBLE);
        // Cancelled so a later timeout cannot replace the success view with the loss panel.
        countdowntimer.cancel();
        MainActivity.btn_sound.start();
        MainActivity.welldone.start();
    }

    /**
     * Same steps as level_ok1.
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
     * Starts a fresh copy of this screen with its own new timer. This instance is finished, so
     * it does not stay beneath on the back stack.
     */
    public void try_button(View v) {
        Intent l1_i = new Intent(getApplicationContext(), FBF_65.class);
        startActivity(l1_i);
        MainActivity.btn_sound.start();
        // finish() leads to onDestroy, which cancels this instance's timers so they do not keep
        // running beside the new instance's.
        finish();
    }

    /**
     * Does not cancel the round timer itself; finish() leads to onDestroy, which does.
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
        // Opens the main screen through an implicit intent matched by this action string.
        Intent close = new Intent("android.intent.action.MAINACTIVITY");
        startActivity(close);
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        // Cancelled before finish; the repeat cancel in onDestroy then has no further effect.
        countdowntimer.cancel();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Timer callbacks post to the main thread, and without this they would keep updating views
        // and playing sounds after the screen is gone.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
