/*
 * Runs one timed level: onCreate binds the layout views, starts a 60 second countdown and wires
 * the touch areas rr1, rr2 and rr3 and the next button, while the public methods taking a View
 * handle the other buttons. Touching rr1 and then rr2 each removes one life icon and reveals the
 * next area. Touching rr3, or letting the countdown run out, shows the LL_1 panel with a lose
 * sound. level_ok1, level_ok2 or the end of the give_up wait show RL_3 with the green marks.
 * Sounds and the level 17 lock view are static fields of MainActivity, so that class must have set
 * them up first.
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

public class FBF_16 extends Activity {

    /**
     * Round timer started in onCreate. Every path that ends the round cancels it, so its onFinish
     * cannot later show the lose panel over an ended screen.
     */
    private CountDownTimer countdowntimer = null;
    /**
     * Wait timer created only by give_up, so it stays null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer countdowntimer2 = null;
    private TextView time;
    private TextView give_up_count;
    private TextView give_up_wait;
    Button give_up;
    FrameLayout give_up_frame;
    Button level_image;
    RelativeLayout RL_2;
    RelativeLayout RL_3;
    RelativeLayout rr1;
    RelativeLayout rr2;
    RelativeLayout rr3;
    ImageView green_1;
    ImageView green_2;
    ImageButton life_1;
    ImageButton life_2;
    ImageButton life_3;
    Button level_ok1;
    Button level_ok2;
    LinearLayout LL_1;
    Button try_button;
    Button home_button;
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_16);

        // Decoded only for its width and height, which centre each touch marker on the finger; the
        // marker image itself is loaded again from the same drawable.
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

        // The green marks stay hidden until the level is won through level_ok1, level_ok2 or the
        // end of the give-up wait.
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


        //kai žaidimas pradedamas:
        countdowntimer = new CountDownTimer(60000, 1000) {
            //60000=60 sekundės i atgal, 1000 = kas 1 sekundė vyksta tikrinimas.
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows "59" and anything under 1000
                // ms shows "0".
                time.setText("" + (millisUntilFinished / 1000));
            }

            // Time ran out: rr1 and the give-up area are hidden and LL_1 shown, the same screen as
            // touching rr3 except that no life icon is removed.
            public void onFinish() {
                time.setText("0");
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.you_lose.start();
            }
        }.start();


        // First wrong-tap area: any touch event on it reveals rr2, hides life_1 and plays oo_oh,
        // while the cross marker below is added only on ACTION_DOWN.
        rr1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start(); //palyja garsą oo_oh
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The margins put the marker's top-left corner half a bitmap left of and above
                    // the touch point, centring it; a tap at (300, 400) with an 80x60 bitmap gives
                    // margins 260 and 370, relative to v, which the marker is added to.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView img1 = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    img1.setLayoutParams(params);
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(img1);

                }
                // Returning false leaves the event unconsumed, so it continues on to the view's
                // own handling and its parents.
                return false;
            }
        });
        // Second wrong tap: reveals rr3, removes life_2 and marks the touch the same way as rr1.
        rr2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView img1 = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    img1.setLayoutParams(params);
                    img1.setImageDrawable(getResources().getDrawable((R.drawable.cancel_oo_oh)));
                    ((ViewGroup) v).addView(img1);

                }
                return false;
            }
        });

        //rr3 - rizikos zaidimas jei tai ji pasirinko - gyvybe dingsta, Laikas ir misija baigias:
        rr3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Third wrong tap ends the round at once: LL_1 shows, the last life icon goes, and
                // the round timer is cancelled so that its onFinish does not run later and play
                // you_lose as well.
                rr1.setVisibility(View.GONE);
                LL_1.setVisibility(View.VISIBLE);
                life_3.setVisibility(View.GONE);
                give_up_frame.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.you_lose2.start();
                countdowntimer.cancel();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView img1 = new ImageView(getApplicationContext());
                    params.setMargins(x - pic.getWidth() / 2, y - pic.getHeight() / 2, 0, 0);
                    img1.setLayoutParams(params);
                    img1.setImageDrawable(getResources().getDrawable((R.drawable.cancel_oo_oh)));
                    ((ViewGroup) v).addView(img1);

                }
                return false;
            }
        });

        // Unlocks level 17: opens the activity registered for the FBF1st_17 action, hides
        // MainActivity.lock_17 and saves that lock's visibility in the PREF_1STFBF preferences.
        next.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                startActivity(new Intent("android.intent.action.FBF1st_17"));
                MainActivity.btn_sound.start();
                MainActivity.lock_17.setVisibility(View.GONE);

                // commit writes to storage before it returns.
                SharedPreferences settings = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The stored int is the View visibility constant itself, View.GONE or
                // View.VISIBLE, so code reading it can pass it straight back to setVisibility.
                if(MainActivity.lock_17.getVisibility()==View.GONE) {
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF17).toString(), View.GONE);
                }else{
                    editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF17).toString(), View.VISIBLE);
                }
                editor.commit();

            }

        });
    }

    /**
     * Ends the round without a win or a loss. Hiding rr2 and rr3 stops further lives being lost,
     * and cancelling countdowntimer keeps its onFinish from firing. The second timer then counts
     * down in give_up_count.
     */
    public void give_up(View v){                                  //metodas atsakingas uz give_up mygtuka

        give_up_count.setVisibility(View.VISIBLE);   //laukimo laikas pasiro
        give_up_wait.setVisibility(View.VISIBLE);    //laukimo zinute pasirodo
        give_up.setVisibility(View.GONE);            //mygtukas isnyksta
        level_image.setVisibility(View.VISIBLE);
        rr2.setVisibility(View.GONE);
        rr3.setVisibility(View.GONE);
        countdowntimer.cancel();
        MainActivity.you_give_up.start();            //paleidziamas garsas

        // Keeping the timer in the field lets onDestroy cancel this wait if the screen closes
        // before it ends.
        countdowntimer2 = new CountDownTimer(60000, 1000) {
            //60000=60 sekundės i atgal, 1000 = kas 1 sekundė vyksta tikrinimas.

            public void onTick(long a) {
                give_up_count.setText("" + (a / 1000));
            }

            public void onFinish() {

                // Wait over: the counter shows "ok" and the screen switches to the same RL_3 win
                // display that level_ok1 sets, but without the welldone sound.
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
     * Win handler: swaps RL_2 for RL_3, shows level_image and the green marks, hides rr2 and rr3
     * so no more lives can be lost, and stops the round timer before playing welldone.
     */
    public void level_ok1(View v){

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
     * Any change to the win display has to be made here and in level_ok1 alike, or the two targets
     * will end the level differently.
     */
    public void level_ok2(View v){              //level_ok1 metodo kopija. tas pats tik mygtukas kitoks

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

    public void try_button(View v)
    {

        // Restarts the level by opening a fresh FBF_16 and finishing this one; finishing leads to
        // onDestroy, which cancels both timers.
        Intent intent = new Intent(getApplicationContext(), FBF_16.class);
        startActivity(intent);

        MainActivity.btn_sound.start();
        finish();

    }

    public void home_button(View v)
    {
        // Pauses the shared MainActivity.back_sound before going home. Neither timer is cancelled
        // here; onDestroy, reached after finish, stops them.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        MainActivity.back_sound.pause();
        MainActivity.btn_sound.start();
        finish();

    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity through its action string rather than the back stack, then
        // finishes this screen.
        startActivity(new Intent("android.intent.action.MAINACTIVITY"));
        MainActivity.back_sound.pause();

        MainActivity.btn_sound.start();
        countdowntimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // countdowntimer is set in onCreate, but countdowntimer2 exists only after give_up, hence
        // the null check.
        countdowntimer.cancel();
        if (countdowntimer2 != null) {
            countdowntimer2.cancel();
        }
        super.onDestroy();
    }
}
