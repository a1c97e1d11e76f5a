/*
 * Drives one timed round of a find-the-item level. onCreate binds the views, starts a one-minute
 * countdown and chains three touch layers: a wrong tap on rr1 or rr2 marks the spot with a cross,
 * costs a life and reveals the next layer, while a tap on rr3 ends the round with the loss panel.
 * level_ok1 and level_ok2 handle a win, and give_up replaces the round timer with a second
 * one-minute wait before showing the result. Both timers are held in fields so that every exit
 * path can cancel them, and Next unlocks level 38 through MainActivity's static lock view and
 * saved preferences.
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

public class FBF_37 extends Activity {

    private TextView time,give_up_count,give_up_wait;
    Button give_up, level_image, level_ok1, level_ok2;
    RelativeLayout RL_2, RL_3;
    LinearLayout LL_1;
    ImageButton life_1, life_2, life_3;
    ImageView green_1,green_2;
    /**
     * The round timer is started in onCreate and cancelled on every ending; countdowntimer2 exists
     * only after give_up, so onDestroy guards it with a null check.
     */
    private CountDownTimer countdowntimer2 = null, countdowntimer;
    FrameLayout give_up_frame;
    RelativeLayout rr1, rr2, rr3;
    Button try_button,home_button,next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbf_37);
        // Decoded a single time; the listeners read only its dimensions to center each cross on
        // the touch point.
        Bitmap cancel = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_oo_oh);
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
        green_1 = (ImageView)findViewById(R.id.green_1);
        green_2 = (ImageView)findViewById(R.id.green_2);
        // Hidden until a win or the end of the give-up wait reveals them.
        green_1.setVisibility(View.GONE);
        green_2.setVisibility(View.GONE);
        level_image = (Button) findViewById(R.id.level_image);
        give_up_frame = (FrameLayout) findViewById(R.id.give_up_frame);
        
        try_button = (Button)findViewById(R.id.try_button);
		home_button = (Button)findViewById(R.id.home_button);
		next = (Button)findViewById(R.id.next);
		try_button.setBackgroundResource(R.drawable.try_selector);
		home_button.setBackgroundResource(R.drawable.home_selector);
		next.setBackgroundResource(R.drawable.next_selector);
        
        
        // Ticks once per 1000 ms over 60000 ms, so the label counts down a single minute.
        countdowntimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds by truncation: 7999 ms left shows "7".
                time.setText("" + millisUntilFinished / 1000);

            }

            // Timeout ends the round like a third miss: the play area and the give-up frame are
            // hidden and the LL_1 loss panel appears.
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
            public boolean onTouch(final View v, MotionEvent event) {
                // Any event delivered here, not just the press, reveals rr2 and removes the first
                // life icon.
                rr2.setVisibility(View.VISIBLE);
                life_1.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();


                // The marker is added only on ACTION_DOWN, giving one cross per tap on the touched
                // layer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView tempImage = new ImageView(getApplicationContext());


                    // Half the bitmap size is subtracted so the cross centers on the finger, e.g.
                    // a touch at (120, 90) with a 30x30 bitmap gives margins 105 and 75; a touch
                    // closer to the edge than half the size gives a negative margin.
                    params.setMargins(x - (cancel.getWidth() / 2), y - (cancel.getHeight() / 2), 0, 0);
                    tempImage.setLayoutParams(params);
                    tempImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(tempImage);
                }

                // False tells the framework this listener did not consume the event.
                return false;
            }
        });

        rr2.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Second miss reveals rr3 and removes the second life icon.
                rr3.setVisibility(View.VISIBLE);
                life_2.setVisibility(View.GONE);
                MainActivity.btn_sound.start();
                MainActivity.oo_oh.start();


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView tempImage = new ImageView(getApplicationContext());


                    params.setMargins(x - (cancel.getWidth() / 2), y - (cancel.getHeight() / 2), 0, 0);
                    tempImage.setLayoutParams(params);
                    tempImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(tempImage);

                }

                return false;
            }
        });



        rr3.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Third miss: shows the loss panel, hides the play area and cancels the round
                // timer so that its timeout handler never runs afterwards.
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

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    ImageView tempImage = new ImageView(getApplicationContext());


                    params.setMargins(x - (cancel.getWidth() / 2), y - (cancel.getHeight() / 2), 0, 0);
                    tempImage.setLayoutParams(params);
                    tempImage.setImageDrawable(getResources().getDrawable(R.drawable.cancel_oo_oh));
                    ((ViewGroup) v).addView(tempImage);

                }

                return false;
            }
        });

        
        
        next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Launches level 38 by action string, then hides the static level-38 lock view
				// held by MainActivity.
				Intent next = new Intent("android.intent.action.FBF1st_38");
				startActivity(next);
				MainActivity.btn_sound.start();
	            MainActivity.lock_38.setVisibility(View.GONE);
	            // Writes the lock's current visibility constant under the level-38 key in the
	            // private preferences file; commit blocks until it is saved.
	            SharedPreferences prefs = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
	            SharedPreferences.Editor editor = prefs.edit();
	            if (MainActivity.lock_38.getVisibility() == View.GONE) {
	                editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF38).toString(), View.GONE);
	            } else {
	                editor.putInt(getString(R.string.LEVEL_SAVE_1STFBF38).toString(), View.VISIBLE);
	            }
	            editor.commit();
				}
			});



    }
        
    

    /**
     * Public with one View parameter, as Android's XML onClick attribute requires. It hides itself
     * so only one wait starts, clears the miss layers, stops the round timer and begins a
     * one-minute wait.
     */
    public void give_up(View v) {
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

            // When the wait ends, the label shows "ok", RL_2 gives way to the RL_3 result panel
            // and the green markers appear.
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
     * Win: shows RL_3 and the green markers instead of RL_2 and stops the round timer so that a
     * later timeout cannot show the loss panel.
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
     * Same steps as level_ok1, reached from the second OK button.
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
     * Replays the level by starting a new FBF_37 and finishing this one, whose onDestroy stops its
     * timers.
     */
    public void try_button(View v) {
		Intent intent = new Intent(getApplicationContext(), FBF_37.class);
		startActivity(intent);
		MainActivity.btn_sound.start();
		finish();
	}
	
	/**
	 * Goes to MainActivity with its background sound paused; finishing this activity runs
	 * onDestroy, which cancels the timers.
	 */
	public void home_button(View v) {
		Intent gotoMain = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(gotoMain);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		finish();
	}
	@Override
	public void onBackPressed(){
		// Overrides back to open the main screen by action string, stopping the round timer before
		// finishing.
		Intent gotoMainpage = new Intent("android.intent.action.MAINACTIVITY");
		startActivity(gotoMainpage);
		MainActivity.back_sound.pause();
		MainActivity.btn_sound.start();
		countdowntimer.cancel();
		finish();

	}


	@Override
	protected void onDestroy() {
		// Stops both timers so that no tick or finish callback runs against this destroyed
		// activity's views; the second exists only after give_up.
		countdowntimer.cancel();
		if (countdowntimer2 != null) {
			countdowntimer2.cancel();
		}
		super.onDestroy();
	}

}
