/*
 * Runs one timed level in which the player looks for a target on a picture before a 60-second
 * countdown ends. Wrong touches land on the layouts rr1, rr2 and rr3 in turn: each leaves a cross
 * marker, and the first two reveal the next layout and remove a life. The third wrong touch, like
 * a timeout, hides the play area and shows the losing screen. A found target, or a finished
 * give-up wait, reveals the result panel and green markers. Next opens the following level and
 * records its unlock in shared preferences.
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

public class FBF_82 extends Activity {
    private TextView time;
    /**
     * Round timer created and started in onCreate. Every path that ends the round cancels it, so
     * onFinish cannot later replace a win or give-up with the losing screen.
     */
    private CountDownTimer countdowntimer;

    LinearLayout LL_1;

    RelativeLayout RL_2;
    RelativeLayout RL_3;
    /**
     * rr1 takes the first wrong touch. rr2 and rr3 take the second and third once the previous
     * miss has made them visible.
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
     * Only assigned inside give_up, so it is null for any round where the player never gave up.
     * onDestroy checks for that.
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
        setContentView(R.layout.fbf_82);
        // Bitmap used just for its dimensions, so each cross marker can be offset to sit centred
        // on the touch point.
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
                // Displays seconds remaining, rounded down. For example, 30,999 ms left shows as
                // 30.
                time.setText("" + millisUntilFinished / 1000);
            }

            // Timeout gives the same losing screen as the third miss. No cancel is needed because
            // the timer has already finished.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();

        rr1.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // Runs for any event delivered to the listener, before the ACTION_DOWN check. The
                // second layout, the lost life and the sounds are therefore not tied to the press
                // itself.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x_co = (int) event.getX();
                    int y_co = (int) event.getY();
                    /*Create a new image view at the touch location and add it to the layout*/
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The marker is later shifted up and left by half the bitmap size. With a 48
                    // by 48 image and a touch at (120, 90), the margins become 96 and 66.
                    // Coordinates are relative to the touched layout, which is also the parent the
                    // marker is added to.
                    ImageView imageView3 = new ImageView(getApplicationContext());
                    // centering the icon here
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }

                // false leaves the event unconsumed, so the layout's own touch handling still
                // runs.
                return false;
            }

        });

        // Second miss, the same steps as rr1 one layer on. It reveals rr3 and removes the second
        // life, and the cross is added to rr2.
        rr2.setOnTouchListener(new View.OnTouchListener() {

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
                    // centering the icon here
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }

                return false;
            }

        });

        rr3.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // Third miss ends the round. The play area goes away and LL_1 appears, the same as
                // on timeout. The give-up frame is hidden, and the timer is cancelled so its
                // onFinish cannot run the lose sequence again.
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
                    // centering the icon here
                    params.setMargins(x_co - pic.getWidth() / 2, y_co - pic.getHeight() / 2, 0, 0);
                    imageView3.setLayoutParams(params);
                    imageView3.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) view).addView(imageView3);
                }

                return false;
            }

        });

        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the following level by implicit intent action, before the unlock below is
                // recorded.
                startActivity(new Intent("android.intent.action.FBF1st_83"));
                MainActivity.btn_sound.start();
                // Hides the static lock view on MainActivity's menu so the next level shows as
                // unlocked straight away.
                MainActivity.lock_83.setVisibility(View.GONE);
                SharedPreferences prefs = FBF_82.this.getSharedPreferences(getString(R.string.PREF_1STFBF), Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Saves whichever visibility constant the lock now has under the level's key.
                // Since the lock was hidden just above, the GONE value is stored.
                if (MainActivity.lock_83.getVisibility() == View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF83).toString(), View.GONE);
                } else {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF83).toString(), View.VISIBLE);
                }
                // commit blocks until the preference is written.
                editor.commit();
            }
        });
    }

    /**
     * Abandons the round: the round timer stops, the remaining life layers and the give-up button
     * are hidden, and a second 60-second countdown runs in give_up_count.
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

            // After the wait, the answer is revealed with the green markers. RL_2 is swapped for
            // the RL_3 result panel, the same end state as a found target but with only the button
            // sound.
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
     * A target was touched. The game and life layers are hidden, the result panel and green
     * markers are shown, and the round timer is cancelled so no timeout follows the win.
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
     * Same steps as level_ok1, for the second target.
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
     * Restarts the level as a new instance of this activity, with fresh views, lives and timers.
     * The old instance's timers are cancelled in onDestroy after finish.
     */
    public void try_button(View view) {
        startActivity(new Intent(getApplicationContext(), FBF_82.class));
        MainActivity.btn_sound.start();
        finish();
    }


    /**
     * Returns to the menu and pauses MainActivity's shared background music first.
     */
    public void home_button(View view) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back uses the main screen's action string, pauses the music and cancels the round timer
        // before finishing.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so no tick or finish callback reaches the views of a destroyed
        // activity. countdowntimer2 is null if give_up never ran.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
