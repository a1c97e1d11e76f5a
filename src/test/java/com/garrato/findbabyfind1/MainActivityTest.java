/*
 * Checks that the menu honours a saved unlock and plays its music once after being recreated. The
 * level-2 key is written to the menu's preferences file before the menu exists, so onCreate reads
 * it. The menu is then recreated, and cells 3 and 2 are tapped with LevelTest's helpers.
 */
package com.garrato.findbabyfind1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void anUnlockedLevelOpensOnATapAndALockedOneDoesNot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, before the menu below reads the file. GONE under level 2's key
        // stands for level 1 having been won.
        app.getSharedPreferences(app.getString(R.string.PREF_1STFBF), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.LEVEL_SAVE_1STFBF2), View.GONE).commit();
        Start.sounds();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // Created again, as on rotation, the menu plays its music once.
        MediaPlayer music = MainActivity.back_sound;
        controller.recreate();
        assertFalse(music.isPlaying());
        MainActivity menu = controller.get();
        assertTrue(MainActivity.back_sound.isPlaying());
        assertEquals(View.GONE, MainActivity.lock_2.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.lock_3.getVisibility());

        LevelTest.tap(menu, LevelTest.cell(menu, 3));
        // The tap lands on lock_3, so nothing is started.
        assertNull(shadowOf(menu).getNextStartedActivity());

        LevelTest.tap(menu, LevelTest.cell(menu, 2));
        assertTrue(Start.follow(menu) instanceof FBF_2);
    }
}
