/*
 * Holds the helpers the other tests use to move through the app as on a device. An intent is
 * resolved through the package manager to the activity class the manifest names, and that activity
 * is built and shown. The intent it starts next is followed the same way. The sound info must be
 * installed before any activity creates its players.
 */
package com.garrato.findbabyfind1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app with Robolectric standing in for a device (mvn test -Dtest=Start): it launches
 * the launcher activity, lets its 2 s pass, follows the started intent to the menu, and writes a
 * picture of each screen it reached under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        sounds();
        Activity splash = launch(launcher());
        picture(splash, "splashscreen");
        picture(follow(splash), "menu");
    }

    /** Tells Robolectric's media player what the sound files hold: a tone of 250 ms each. */
    static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo tone = new ShadowMediaPlayer.MediaInfo(250, 0);
            // Robolectric's player ends at the last event it knows of, and loops without end
            // there; so an event marks the tone's end, where a looping tone seeks back to 0.
            tone.scheduleEventAtOffset(250, (player, shadow) -> {
                if (player.isLooping()) {
                    // Jumps back to the start so a looping player keeps reporting isPlaying, which
                    // the music checks rely on.
                    player.seekTo(0);
                }
            });
            return tone;
        });
    }

    /** What a device's launcher sends to start this app. */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Creates and shows the activity that the manifest serves for the intent. */
    static Activity launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        Class<? extends Activity> type =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume to visible, so its views are
        // laid out and can be tapped or drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches what the activity started last, waiting up to 5 s for it to start one. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started intent is followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Polls every 50 ms, at most 100 times. If nothing has been started by then, null is
        // passed to launch.
        for (int waited = 0; next == null && waited < 5000; waited += 50) {
            Thread.sleep(50);
            next = shadowOf(from).getNextStartedActivity();
        }
        return launch(next);
    }

    private static void picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is target/ under mvn test, and an
        // existing picture is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
