/*
 * Launches the app as a device's launcher would. It checks the splash screen, its delayed start of
 * the menu, and that the splash finishes.
 */
package com.garrato.findbabyfind1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    @Test
    public void theLauncherShowsTheSplashThenOpensTheMenuAfterTwoSecondsAndFinishes()
            throws Exception {
        Start.sounds();
        long started = System.nanoTime();
        Activity splash = Start.launch(Start.launcher());

        assertTrue(splash instanceof Splashscreen);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Activity menu = Start.follow(splash);
        // follow waits in real time, sleeping 50 ms at a time, and 2_000_000_000 ns is 2 s. So
        // this checks that the menu is started no sooner than 2 s after launch.
        assertTrue(System.nanoTime() - started >= 2_000_000_000L);
        assertTrue(menu instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
