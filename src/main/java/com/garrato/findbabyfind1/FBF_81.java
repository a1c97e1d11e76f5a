/*
 * Runs one timed level in which the player hunts for a target on a picture while a 60-second
 * countdown runs. Each wrong touch on the playing area drops a cross marker at the finger and
 * removes one of three lives. The layouts rr1, rr2 and rr3 pass the turn along: a touch on one
 * reveals the next, and the third ends the round the way a timeout does. Finding a target, or
 * giving up and waiting out a second timer, shows the RL_3 result panel and the green markers.
 * Next opens the following level and saves its unlock in shared preferences.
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

public class FBF_81 extends Activity {
    private TextView time;
    /**
     * Main round timer, started in onCreate. A found target, the third miss, giving up, back and
     * onDestroy all cancel it, so its onFinish cannot bring up the losing screen after the round
     * has ended some other way.
     */
    private CountDownTimer countdowntimer;

    LinearLayout LL_1;

    RelativeLayout RL_2;
    RelativeLayout RL_3;
    /**
     * rr1, rr2 and rr3 take the first, second and third wrong touch. Each miss makes the next one
     * visible.
     */
    RelativeLayout rr1;

    ImageButton life_1;

    RelativeLayout rr2;
    ImageButton life_2;

    RelativeLayout rr3;
    ImageButton life_3;

    Button level_ok1;
    Button level_ok2;

    ImageView green_1;
    ImageView green_2;

    Button level_image;

    private TextView give_up_count;
    private TextView give_up_wait;
    /**
     * Give-up timer. It stays null until give_up runs, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countdowntimer2 = null;

    FrameLayout give_up_frame;

    Button give_up;

    Button try_button;
    Button home_button;
    Button next;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_81);
        // Decoded only to read the marker's width and height, which centre each cross on the touch
        // point. The markers themselves are built from the same drawable resource.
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


        //Display timer
        countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated by integer division. With 59,400 ms
                // remaining, the display reads 59.
                time.setText("" + millisUntilFinished / 1000);
            }

            // Time ran out. This shows the same losing screen as the third miss, but with a
            // different sound and no cancel call, since the timer has already finished.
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
            public boolean onTouch(View view, MotionEvent event) {
                // These lines run for every event the listener receives, before the action is
                // checked. So the reveal of rr2, the lost life and both sounds do not wait for
                // ACTION_DOWN.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getX and getY are relative to the touched layout. The marker is added to
                    // that same layout, so the margins below place it at the finger.
                    int x_co = (int) event.getX();
                    int y_co = (int) event.getY();
                    /*Create a new image view at the touch location and add it to the layout*/
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView imageView3 = new ImageView(getApplicationContext());
                    // Half the bitmap size is subtracted so the marker's centre, not its top-left
                    // corner, lands on the finger. For example, a 64 by 64 image touched at (200,
                    // 300) gets a left margin of 168 and a top margin of 268.
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(FBF_81.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });

        // Second miss works like rr1, but reveals rr3 and removes the second life. The cross goes
        // into rr2, the view that received the touch.
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x_co = (int) event.getX();
                    int y_co = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView imageView3 = new ImageView(getApplicationContext());
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(FBF_81.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }
                return false;
            }
        });

        rr3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Third miss ends the round. The playing area is hidden and LL_1 is shown, the
                // same screen as a timeout. The give-up option is removed, and the timer is
                // cancelled so its onFinish cannot play a second lose sound.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x_co = (int) event.getX();
                    int y_co = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView imageView3 = new ImageView(getApplicationContext());
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(FBF_81.this.getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }
                return false;
            }
        });


        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The next level is reached through an implicit intent action string, not a class
                // reference.
                FBF_81.this.startActivity(new Intent("android.intent.action.FBF1st_82"));
                MainActivity.btn_sound.start();
                // Hides MainActivity's static lock view for the next level, so the menu shows it
                // unlocked at once. The lines below then persist that state.
                MainActivity.lock_82.setVisibility(View.GONE);
                SharedPreferences prefs = FBF_81.this.getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the lock's current visibility constant as an int under the level key.
                // Because the lock was hidden just above, the GONE value is what gets written
                // here.
                if (MainActivity.lock_82.getVisibility() == View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF82).toString(), View.GONE);
                } else {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF82).toString(), View.VISIBLE);
                }
                // commit writes the preferences synchronously before returning.
                editor.commit();
            }
        });
    }

    /**
     * Giving up stops the round timer and hides the rr2 and rr3 layers and the give-up button. It
     * then starts a second 60-second wait, shown in give_up_count.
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
        countdowntimer2 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }

            // The wait is over. This shows the answer through the green markers and swaps the RL_2
            // game area for the RL_3 result panel, as a found target does, but without the
            // well-done sound.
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
     * Target found. The game area and life layers are hidden, the result panel and green markers
     * are shown, and the round timer is stopped so a later timeout cannot show the losing screen.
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
        MainActivity.welldone.start();
    }

    /**
     * Same steps as level_ok1, reached from the second target.
     */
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
        MainActivity.welldone.start();
    }

    /**
     * Retry starts a fresh instance of this same activity, so every view, life and timer begins
     * again. Finishing this instance leads to onDestroy, which cancels its timers.
     */
    public void try_button(View view) {
        startActivity(new Intent(getApplicationContext(), FBF_81.class));
        MainActivity.btn_sound.start();
        finish();
    }


    /**
     * Home pauses the background music that MainActivity holds before leaving. The round timer is
     * cancelled by onDestroy once finish takes effect.
     */
    public void home_button(View view) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reaches the main screen by action string rather than by class. It cancels the round
        // timer here as well as in onDestroy.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops both timers so their callbacks do not update views of a finished activity.
        // countdowntimer2 is skipped when give_up was never used.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
