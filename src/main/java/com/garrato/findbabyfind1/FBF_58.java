/*
 * Runs one timed level: a 60-second countdown starts in onCreate, and touches on the layered areas
 * rr1, rr2 and rr3 each cost one life and drop a cross marker where the finger landed. The third
 * miss or the timer running out shows the LL_1 panel and hides rr1 and the give-up frame.
 * level_ok1 and level_ok2 stop the clock and show RL_3 with the green markers. give_up starts a
 * second 60-second wait that ends in the same reveal. The next button starts level 59, hides
 * MainActivity's static lock_59 view and saves that state to SharedPreferences, while the static
 * sounds on MainActivity are shared by all handlers.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Context;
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

/**
 * Every view field is bound once in onCreate, and all handlers below rely on that having run
 * first.
 */
public class FBF_58 extends Activity {
    ImageButton life_1, life_2, life_3;
    Button give_up, try_button, home_button, level_ok1, level_ok2, level_image, next;
    LinearLayout LL_1;
    FrameLayout give_up_frame;
    RelativeLayout RL_2, RL_3, rr1,rr2,rr3;
    ImageView green_1, green_2;
    private TextView time;
    private TextView give_up_count, give_up_wait;

    /**
     * countdowntimer is always assigned in onCreate; countdowntimer2 stays null until give_up
     * runs, which is why onDestroy checks only the second one.
     */
    private CountDownTimer countdowntimer, countdowntimer2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_58);
        // The decoded bitmap is used only for its width and height, to centre each touch marker on
        // the touch point; the marker views load the same drawable again.
        final Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.cancel_oo_oh);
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

        // The green markers start hidden and appear only through level_ok1, level_ok2 or the end
        // of the give-up wait.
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

        // Ticks every 1000 ms for 60000 ms, and integer division turns the remaining time into
        // whole seconds, so 59999 ms shows as 59.
        countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                time.setText("" + millisUntilFinished / 1000);
            }

            // A timeout gives the same end panel as the third miss, but plays you_lose instead of
            // you_lose2.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start(); //you lose sound
            }
        }.start();

        // The first miss reveals rr2 and removes the first life. These steps run for every touch
        // event this listener receives, not just the press, and only the press adds a marker.
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                ViewGroup layout = (ViewGroup) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchX = (int)event.getX();
                    int touchY = (int)event.getY();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    // Offsetting by half the bitmap size centres the marker on the finger: with an
                    // 80x80 image and a touch at (200, 300), the left and top margins are 160 and
                    // 260.
                    layoutParams.setMargins(touchX-pic.getWidth()/2, touchY-pic.getHeight()/2 , 0, 0);
                    image.setLayoutParams(layoutParams);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    layout.addView(image);

                }

                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs after this listener.
                return false;
            }
        });

        // The second miss works like the first one, but reveals rr3 and removes the second life.
        rr2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                ViewGroup layout = (ViewGroup) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchX = (int)event.getX();
                    int touchY = (int)event.getY();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    layoutParams.setMargins(touchX-pic.getWidth()/2, touchY-pic.getHeight()/2 , 0, 0);
                    image.setLayoutParams(layoutParams);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    layout.addView(image);

                }

                return false;
            }

        });

        // The third miss ends the round. It shows the same panel as a timeout and hides the
        // give-up frame so the player cannot give up after losing.
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                // Cancelling here keeps the countdown's onFinish from firing later and playing the
                // timeout sound over a round that is already lost.
                countdowntimer.cancel();
                ViewGroup layout = (ViewGroup) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchX = (int)event.getX();
                    int touchY = (int)event.getY();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView image = new ImageView(getApplicationContext());
                    layoutParams.setMargins(touchX-pic.getWidth()/2, touchY-pic.getHeight()/2 , 0, 0);
                    image.setLayoutParams(layoutParams);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    layout.addView(image);

                }
                return false;
            }
        });

        // Moves on to level 59 through an implicit intent action, and records that level's unlock
        // in preferences.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v){
                startActivity(new Intent("android.intent.action.FBF1st_59"));
                MainActivity.btn_sound.start();
                // The lock is hidden before its visibility is read, so the check below finds GONE
                // and stores View.GONE under the level-59 key; the stored int is a View visibility
                // constant.
                MainActivity.lock_59.setVisibility(View.GONE);
                SharedPreferences pref1stFBF = getSharedPreferences(getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1stFBF = pref1stFBF.edit();

                if (MainActivity.lock_59.getVisibility() ==
                        View.GONE) {
                    edit1stFBF.putInt(getString(R.string.LEVEL_SAVE_1STFBF59).toString(),View.GONE);
                } else {
                    edit1stFBF.putInt(getString(R.string.LEVEL_SAVE_1STFBF59).toString(),View.VISIBLE);
                }
                // commit writes the preference synchronously on the UI thread before the click
                // handler returns.
                edit1stFBF.commit();

            }

        });

    }

    /**
     * Switches to the give-up wait. The round area layers rr2 and rr3 are hidden, and the give_up
     * button is hidden along with them.
     */
    public void give_up(View v) {
        give_up_count.setVisibility(View.VISIBLE);
        give_up_wait.setVisibility(View.VISIBLE);
        give_up.setVisibility(View.GONE);
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        // Stopping the round timer first keeps its onFinish from showing the lose panel while the
        // give-up wait is running.
        countdowntimer.cancel();
        MainActivity.you_give_up.start();
        // The timer is kept in a field so that onDestroy can cancel it if the activity closes
        // before the 60 seconds end.
        countdowntimer2 = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                give_up_count.setText("" + millisUntilFinished / 1000);
            }

            // When the wait ends, it shows the same reveal as level_ok1, with RL_3 and the green
            // markers, but plays no well-done sound.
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
     * A successful find: it hides the round layers, shows RL_3 and the green markers, and stops
     * the round timer so the lose panel never appears.
     */
    public void level_ok1(View v) {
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
     * Does exactly the same as level_ok1, so either target view can complete the level.
     */
    public void level_ok2(View v) {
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
     * Restarts the level by launching a new FBF_58. This instance is finished here.
     */
    public void try_button(View v) {
        startActivity(new Intent(getApplicationContext(), FBF_58.class));
        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Goes back to the main screen and pauses the shared background sound. The running timers are
     * stopped by onDestroy once finish takes effect.
     */
    public void home_button(View v) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();
    }

    /**
     * Goes to the main screen through the MAINACTIVITY intent action instead of the default back
     * behaviour, then finishes this level.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending ticks or onFinish calls, which would otherwise still change this
        // activity's views and play sounds after it is gone.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
