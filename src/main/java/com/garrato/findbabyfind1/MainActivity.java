/*
 * Sets up the level menu and the shared state the level screens read from it. onCreate fills the
 * static sound players, restarts the looping music and opens the preferences file. It then gives
 * each lock view the visibility stored for its level through lock(). A tap on a level button goes
 * to level(), which starts that level's screen by an intent action. The statics outlive any one
 * menu, so each new menu replaces them. The layout and the preferences must both be ready before
 * the first lock() call, which needs them.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The level menu. It holds the sounds every level plays, and the locks lock_2 to lock_100 that
 * lie over the level buttons until the level before is won; a level's next button hides the lock
 * and saves its visibility, which the menu reads back here.
 */
public class MainActivity extends Activity {

    /**
     * Static so that other screens can start them through the class. Every onCreate assigns a new
     * player to each, so they always point at the players of the menu created last.
     */
    public static MediaPlayer btn_sound, oo_oh, you_lose, you_lose2, you_give_up, welldone,
            back_sound;

    /**
     * Numbered by the level whose button each covers, 2 to 100. There is no lock_1, so level 1 is
     * always open. Being static, they hold the views of the menu created last.
     */
    public static View lock_2, lock_3, lock_4, lock_5, lock_6, lock_7, lock_8, lock_9, lock_10,
            lock_11, lock_12, lock_13, lock_14, lock_15, lock_16, lock_17, lock_18, lock_19,
            lock_20, lock_21, lock_22, lock_23, lock_24, lock_25, lock_26, lock_27, lock_28,
            lock_29, lock_30, lock_31, lock_32, lock_33, lock_34, lock_35, lock_36, lock_37,
            lock_38, lock_39, lock_40, lock_41, lock_42, lock_43, lock_44, lock_45, lock_46,
            lock_47, lock_48, lock_49, lock_50, lock_51, lock_52, lock_53, lock_54, lock_55,
            lock_56, lock_57, lock_58, lock_59, lock_60, lock_61, lock_62, lock_63, lock_64,
            lock_65, lock_66, lock_67, lock_68, lock_69, lock_70, lock_71, lock_72, lock_73,
            lock_74, lock_75, lock_76, lock_77, lock_78, lock_79, lock_80, lock_81, lock_82,
            lock_83, lock_84, lock_85, lock_86, lock_87, lock_88, lock_89, lock_90, lock_91,
            lock_92, lock_93, lock_94, lock_95, lock_96, lock_97, lock_98, lock_99, lock_100;

    /**
     * Set in onCreate before the first lock() call; lock() reads every saved visibility from it.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lock() calls, because findViewById can only find the lock views
        // once this layout is set.
        setContentView(R.layout.main);

        // Created on every menu start; each create loads its raw resource and returns a player
        // ready to start.
        btn_sound = MediaPlayer.create(this, R.raw.btn_sound);
        oo_oh = MediaPlayer.create(this, R.raw.oo_oh);
        you_lose = MediaPlayer.create(this, R.raw.you_lose);
        you_lose2 = MediaPlayer.create(this, R.raw.you_lose2);
        you_give_up = MediaPlayer.create(this, R.raw.you_give_up);
        welldone = MediaPlayer.create(this, R.raw.welldone);
        // The background music; a level pauses it when it returns here. A menu created again
        // releases the one before, so that only one plays.
        if (back_sound != null) {
            back_sound.release();
        }
        // Looping is set before start so the track repeats until a level pauses it, instead of
        // ending after one play.
        back_sound = MediaPlayer.create(this, R.raw.back_sound);
        back_sound.setLooping(true);
        back_sound.start();

        // One private file holds every level's lock state as one int per key. MainActivityTest
        // writes into the file of this same name to unlock a level before the menu starts.
        sharedPref = getSharedPreferences(getString(R.string.PREF_1STFBF), MODE_PRIVATE);
        // Each lock reads the key of its own level. On a fresh install no key is set, so lock_2
        // stays VISIBLE and covers button 2. Once the key holds 8, lock_2 is GONE and button 2
        // takes taps.
        lock_2 = lock(R.id.lock_2, R.string.LEVEL_SAVE_1STFBF2);
        lock_3 = lock(R.id.lock_3, R.string.LEVEL_SAVE_1STFBF3);
        lock_4 = lock(R.id.lock_4, R.string.LEVEL_SAVE_1STFBF4);
        lock_5 = lock(R.id.lock_5, R.string.LEVEL_SAVE_1STFBF5);
        lock_6 = lock(R.id.lock_6, R.string.LEVEL_SAVE_1STFBF6);
        lock_7 = lock(R.id.lock_7, R.string.LEVEL_SAVE_1STFBF7);
        lock_8 = lock(R.id.lock_8, R.string.LEVEL_SAVE_1STFBF8);
        lock_9 = lock(R.id.lock_9, R.string.LEVEL_SAVE_1STFBF9);
        lock_10 = lock(R.id.lock_10, R.string.LEVEL_SAVE_1STFBF10);
        lock_11 = lock(R.id.lock_11, R.string.LEVEL_SAVE_1STFBF11);
        lock_12 = lock(R.id.lock_12, R.string.LEVEL_SAVE_1STFBF12);
        lock_13 = lock(R.id.lock_13, R.string.LEVEL_SAVE_1STFBF13);
        lock_14 = lock(R.id.lock_14, R.string.LEVEL_SAVE_1STFBF14);
        lock_15 = lock(R.id.lock_15, R.string.LEVEL_SAVE_1STFBF15);
        lock_16 = lock(R.id.lock_16, R.string.LEVEL_SAVE_1STFBF16);
        lock_17 = lock(R.id.lock_17, R.string.LEVEL_SAVE_1STFBF17);
        lock_18 = lock(R.id.lock_18, R.string.LEVEL_SAVE_1STFBF18);
        lock_19 = lock(R.id.lock_19, R.string.LEVEL_SAVE_1STFBF19);
        lock_20 = lock(R.id.lock_20, R.string.LEVEL_SAVE_1STFBF20);
        lock_21 = lock(R.id.lock_21, R.string.LEVEL_SAVE_1STFBF21);
        lock_22 = lock(R.id.lock_22, R.string.LEVEL_SAVE_1STFBF22);
        lock_23 = lock(R.id.lock_23, R.string.LEVEL_SAVE_1STFBF23);
        lock_24 = lock(R.id.lock_24, R.string.LEVEL_SAVE_1STFBF24);
        lock_25 = lock(R.id.lock_25, R.string.LEVEL_SAVE_1STFBF25);
        lock_26 = lock(R.id.lock_26, R.string.LEVEL_SAVE_1STFBF26);
        lock_27 = lock(R.id.lock_27, R.string.LEVEL_SAVE_1STFBF27);
        lock_28 = lock(R.id.lock_28, R.string.LEVEL_SAVE_1STFBF28);
        lock_29 = lock(R.id.lock_29, R.string.LEVEL_SAVE_1STFBF29);
        lock_30 = lock(R.id.lock_30, R.string.LEVEL_SAVE_1STFBF30);
        lock_31 = lock(R.id.lock_31, R.string.LEVEL_SAVE_1STFBF31);
        lock_32 = lock(R.id.lock_32, R.string.LEVEL_SAVE_1STFBF32);
        lock_33 = lock(R.id.lock_33, R.string.LEVEL_SAVE_1STFBF33);
        lock_34 = lock(R.id.lock_34, R.string.LEVEL_SAVE_1STFBF34);
        lock_35 = lock(R.id.lock_35, R.string.LEVEL_SAVE_1STFBF35);
        lock_36 = lock(R.id.lock_36, R.string.LEVEL_SAVE_1STFBF36);
        lock_37 = lock(R.id.lock_37, R.string.LEVEL_SAVE_1STFBF37);
        lock_38 = lock(R.id.lock_38, R.string.LEVEL_SAVE_1STFBF38);
        lock_39 = lock(R.id.lock_39, R.string.LEVEL_SAVE_1STFBF39);
        lock_40 = lock(R.id.lock_40, R.string.LEVEL_SAVE_1STFBF40);
        lock_41 = lock(R.id.lock_41, R.string.LEVEL_SAVE_1STFBF41);
        lock_42 = lock(R.id.lock_42, R.string.LEVEL_SAVE_1STFBF42);
        lock_43 = lock(R.id.lock_43, R.string.LEVEL_SAVE_1STFBF43);
        lock_44 = lock(R.id.lock_44, R.string.LEVEL_SAVE_1STFBF44);
        lock_45 = lock(R.id.lock_45, R.string.LEVEL_SAVE_1STFBF45);
        lock_46 = lock(R.id.lock_46, R.string.LEVEL_SAVE_1STFBF46);
        lock_47 = lock(R.id.lock_47, R.string.LEVEL_SAVE_1STFBF47);
        lock_48 = lock(R.id.lock_48, R.string.LEVEL_SAVE_1STFBF48);
        lock_49 = lock(R.id.lock_49, R.string.LEVEL_SAVE_1STFBF49);
        lock_50 = lock(R.id.lock_50, R.string.LEVEL_SAVE_1STFBF50);
        lock_51 = lock(R.id.lock_51, R.string.LEVEL_SAVE_1STFBF51);
        lock_52 = lock(R.id.lock_52, R.string.LEVEL_SAVE_1STFBF52);
        lock_53 = lock(R.id.lock_53, R.string.LEVEL_SAVE_1STFBF53);
        lock_54 = lock(R.id.lock_54, R.string.LEVEL_SAVE_1STFBF54);
        lock_55 = lock(R.id.lock_55, R.string.LEVEL_SAVE_1STFBF55);
        lock_56 = lock(R.id.lock_56, R.string.LEVEL_SAVE_1STFBF56);
        lock_57 = lock(R.id.lock_57, R.string.LEVEL_SAVE_1STFBF57);
        lock_58 = lock(R.id.lock_58, R.string.LEVEL_SAVE_1STFBF58);
        lock_59 = lock(R.id.lock_59, R.string.LEVEL_SAVE_1STFBF59);
        lock_60 = lock(R.id.lock_60, R.string.LEVEL_SAVE_1STFBF60);
        lock_61 = lock(R.id.lock_61, R.string.LEVEL_SAVE_1STFBF61);
        lock_62 = lock(R.id.lock_62, R.string.LEVEL_SAVE_1STFBF62);
        lock_63 = lock(R.id.lock_63, R.string.LEVEL_SAVE_1STFBF63);
        lock_64 = lock(R.id.lock_64, R.string.LEVEL_SAVE_1STFBF64);
        lock_65 = lock(R.id.lock_65, R.string.LEVEL_SAVE_1STFBF65);
        lock_66 = lock(R.id.lock_66, R.string.LEVEL_SAVE_1STFBF66);
        lock_67 = lock(R.id.lock_67, R.string.LEVEL_SAVE_1STFBF67);
        lock_68 = lock(R.id.lock_68, R.string.LEVEL_SAVE_1STFBF68);
        lock_69 = lock(R.id.lock_69, R.string.LEVEL_SAVE_1STFBF69);
        lock_70 = lock(R.id.lock_70, R.string.LEVEL_SAVE_1STFBF70);
        lock_71 = lock(R.id.lock_71, R.string.LEVEL_SAVE_1STFBF71);
        lock_72 = lock(R.id.lock_72, R.string.LEVEL_SAVE_1STFBF72);
        lock_73 = lock(R.id.lock_73, R.string.LEVEL_SAVE_1STFBF73);
        lock_74 = lock(R.id.lock_74, R.string.LEVEL_SAVE_1STFBF74);
        lock_75 = lock(R.id.lock_75, R.string.LEVEL_SAVE_1STFBF75);
        lock_76 = lock(R.id.lock_76, R.string.LEVEL_SAVE_1STFBF76);
        lock_77 = lock(R.id.lock_77, R.string.LEVEL_SAVE_1STFBF77);
        lock_78 = lock(R.id.lock_78, R.string.LEVEL_SAVE_1STFBF78);
        lock_79 = lock(R.id.lock_79, R.string.LEVEL_SAVE_1STFBF79);
        lock_80 = lock(R.id.lock_80, R.string.LEVEL_SAVE_1STFBF80);
        lock_81 = lock(R.id.lock_81, R.string.LEVEL_SAVE_1STFBF81);
        lock_82 = lock(R.id.lock_82, R.string.LEVEL_SAVE_1STFBF82);
        lock_83 = lock(R.id.lock_83, R.string.LEVEL_SAVE_1STFBF83);
        lock_84 = lock(R.id.lock_84, R.string.LEVEL_SAVE_1STFBF84);
        lock_85 = lock(R.id.lock_85, R.string.LEVEL_SAVE_1STFBF85);
        lock_86 = lock(R.id.lock_86, R.string.LEVEL_SAVE_1STFBF86);
        lock_87 = lock(R.id.lock_87, R.string.LEVEL_SAVE_1STFBF87);
        lock_88 = lock(R.id.lock_88, R.string.LEVEL_SAVE_1STFBF88);
        lock_89 = lock(R.id.lock_89, R.string.LEVEL_SAVE_1STFBF89);
        lock_90 = lock(R.id.lock_90, R.string.LEVEL_SAVE_1STFBF90);
        lock_91 = lock(R.id.lock_91, R.string.LEVEL_SAVE_1STFBF91);
        lock_92 = lock(R.id.lock_92, R.string.LEVEL_SAVE_1STFBF92);
        lock_93 = lock(R.id.lock_93, R.string.LEVEL_SAVE_1STFBF93);
        lock_94 = lock(R.id.lock_94, R.string.LEVEL_SAVE_1STFBF94);
        lock_95 = lock(R.id.lock_95, R.string.LEVEL_SAVE_1STFBF95);
        lock_96 = lock(R.id.lock_96, R.string.LEVEL_SAVE_1STFBF96);
        lock_97 = lock(R.id.lock_97, R.string.LEVEL_SAVE_1STFBF97);
        lock_98 = lock(R.id.lock_98, R.string.LEVEL_SAVE_1STFBF98);
        lock_99 = lock(R.id.lock_99, R.string.LEVEL_SAVE_1STFBF99);
        // The last lock: levels 2 to 100 are gated, and the menu holds no lock for any level above
        // 100.
        lock_100 = lock(R.id.lock_100, R.string.LEVEL_SAVE_1STFBF100);
    }

    /**
     * Finds a lock and gives it the visibility saved under its level's key: 8 (GONE) once
     * unlocked, else 0 (VISIBLE), locked.
     */
    private View lock(int id, int key) {
        // The id must be in the main layout, or findViewById returns null and the next line
        // throws.
        View lock = findViewById(id);
        // A missing key falls back to VISIBLE, so every level but the first starts locked. The
        // stored int goes straight to setVisibility, so it must be one of View's visibility
        // constants.
        lock.setVisibility(sharedPref.getInt(getString(key), View.VISIBLE));
        return lock;
    }

    /**
     * Opens the level whose number the button shows, by its action as the levels open each
     * other. A shown lock lies over the button and takes the tap, so a locked level stays shut.
     */
    public void level(View v) {
        // The button's text is the level number, so a button showing 7 sends
        // android.intent.action.FBF1st_7. The manifest resolves that to FBF_7, as
        // everyLevelsActionResolvesToItsClass checks for 1 to 101. The cast needs v to be a
        // Button, so this handler belongs only on the level buttons.
        startActivity(new Intent("android.intent.action.FBF1st_" + ((Button) v).getText()));
        // startActivity returns before the new screen shows, so the click sound starts while the
        // level is still opening.
        btn_sound.start();
    }
}
