/*
 * Drives the level screens through the menu the way a player would. Touches go to a window's decor
 * view at computed points, so whichever view lies on top takes them. The main looper's clock is
 * advanced to run the countdowns and waits. Every test opens level 1 by tapping the menu's first
 * cell and following the intent it started with Start.follow. State carries across screens through
 * MainActivity's static players and the saved preferences, and MainActivityTest reuses the tap
 * helpers.
 */
package com.garrato.findbabyfind1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each level is reached from the menu, as a player reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * A fresh menu for each test, built after the sound info is installed.
     */
    private MainActivity menu;

    @Before
    public void openMenu() {
        // Must run before the menu is built, because onCreate creates the players and they need
        // this media info to play.
        Start.sounds();
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The menu's cell of a level: its button, with the level's lock over it. */
    static View cell(MainActivity menu, int level) {
        // lock_2's parent is its cell, and the cell's parent is the grid. The grid's children are
        // the cells in level order from index 0, so level 3 is child 2.
        ViewGroup grid = (ViewGroup) menu.findViewById(R.id.lock_2).getParent().getParent();
        return grid.getChildAt(level - 1);
    }

    /** A tap on the middle of the view, taken by whatever is on top there. */
    static void tap(Activity activity, View view) {
        // Runs pending work first, so layout is done and the positions read below are current.
        idle(Duration.ZERO);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle point: a view at (100, 200) in the window, 80 by 40, is touched at (140,
        // 220).
        touch(activity, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    static void touch(Activity activity, int x, int y) {
        // Sent to the decor view, not the target, so the hierarchy's own hit test picks the
        // topmost view. That is how a shown lock takes a tap meant for its button.
        View screen = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point. The idle after it runs the
        // click the view posts on release.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ZERO);
    }

    static void idle(Duration time) {
        // Advances the paused main looper's clock by the given time and runs every task due within
        // it; Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private Activity level1() throws Exception {
        tap(menu, cell(menu, 1));
        return Start.follow(menu);
    }

    private static int visibility(Activity level, int id) {
        return level.findViewById(id).getVisibility();
    }

    @Test
    public void eachMissMarksTheSpotAndCostsALifeAndTheThirdShowsTheLosePanel() throws Exception {
        Activity level = level1();
        ViewGroup rr1 = level.findViewById(R.id.rr1);
        ViewGroup rr2 = level.findViewById(R.id.rr2);
        int[] at = new int[2];
        rr1.getLocationInWindow(at);
        // 20 px in from rr1's top-left corner, a point the test expects to be a miss.
        int x = at[0] + 20, y = at[1] + 20;

        touch(level, x, y);
        assertEquals(1, rr1.getChildCount());
        RelativeLayout.LayoutParams mark =
                (RelativeLayout.LayoutParams) rr1.getChildAt(0).getLayoutParams();
        int width = BitmapFactory.decodeResource(level.getResources(), R.drawable.cancel_oo_oh)
                .getWidth();
        // The mark is centred on the touch: its left margin is the touch's x within rr1 minus half
        // the mark's width. A 40 px mark therefore gives 0.
        assertEquals(20 - width / 2, mark.leftMargin);
        assertEquals(View.GONE, visibility(level, R.id.life_1));
        assertEquals(View.VISIBLE, visibility(level, R.id.life_2));

        // Lives go out in order, one per miss, and the lose panel stays hidden until the third
        // miss.
        touch(level, x, y);
        assertEquals(1, rr1.getChildCount());
        assertEquals(1, rr2.getChildCount());
        assertEquals(View.GONE, visibility(level, R.id.life_2));
        assertEquals(View.VISIBLE, visibility(level, R.id.life_3));
        assertEquals(View.GONE, visibility(level, R.id.LL_1));

        touch(level, x, y);
        assertEquals(View.GONE, visibility(level, R.id.life_3));
        assertEquals(View.VISIBLE, visibility(level, R.id.LL_1));
        assertTrue(MainActivity.you_lose2.isPlaying());
        TextView count = level.findViewById(R.id.count);
        idle(Duration.ofSeconds(61));
        // The third miss also stops the countdown: 61 s later the count is still above 0, where a
        // running round would have reached 0.
        assertTrue(Integer.parseInt(count.getText().toString()) > 0);
    }

    @Test
    public void theTimeOutShowsTheLosePanel() throws Exception {
        Activity level = level1();
        TextView count = level.findViewById(R.id.count);

        // The round counts down from 60 s. At 59 s it has not ended, and one more second brings it
        // to 0 and shows the lose panel.
        idle(Duration.ofSeconds(59));
        assertTrue(Integer.parseInt(count.getText().toString()) < 60);
        assertEquals(View.GONE, visibility(level, R.id.LL_1));

        idle(Duration.ofSeconds(1));
        assertEquals("0", count.getText().toString());
        assertEquals(View.VISIBLE, visibility(level, R.id.LL_1));
        assertTrue(MainActivity.you_lose.isPlaying());
    }

    @Test
    public void aTargetShowsTheWinPanelAndStopsTheCountdown() throws Exception {
        Activity level = level1();
        tap(level, level.findViewById(R.id.level_ok2));

        assertEquals(View.VISIBLE, visibility(level, R.id.RL_3));
        assertTrue(level.findViewById(R.id.green_1).isShown());
        assertTrue(level.findViewById(R.id.green_2).isShown());
        assertTrue(level.findViewById(R.id.next).isShown());
        assertTrue(MainActivity.welldone.isPlaying());

        TextView count = level.findViewById(R.id.count);
        CharSequence stopped = count.getText().toString();
        // 61 s exceed the whole round, so an unchanged count shows the countdown stopped and no
        // time-out followed.
        idle(Duration.ofSeconds(61));
        assertEquals(stopped, count.getText().toString());
        assertEquals(View.GONE, visibility(level, R.id.LL_1));
        // The answer covers the picture: a tap there costs no life.
        tap(level, level.findViewById(R.id.rr1));
        assertEquals(View.VISIBLE, visibility(level, R.id.life_1));
    }

    @Test
    public void givingUpRevealsTheAnswerAfterItsWait() throws Exception {
        Activity level = level1();
        tap(level, level.findViewById(R.id.give_up));
        assertEquals(View.VISIBLE, visibility(level, R.id.give_up_count));
        assertEquals(View.VISIBLE, visibility(level, R.id.level_image));
        assertTrue(MainActivity.you_give_up.isPlaying());

        // The wait ends between 59 and 61 s: at 59 s the answer panel is still hidden, and by 61 s
        // the count reads ok.
        idle(Duration.ofSeconds(59));
        assertEquals(View.GONE, visibility(level, R.id.RL_3));

        idle(Duration.ofSeconds(2));
        assertEquals("ok", ((TextView) level.findViewById(R.id.give_up_count)).getText());
        assertTrue(level.findViewById(R.id.green_1).isShown());
        assertTrue(level.findViewById(R.id.next).isShown());
        // More than the round's 60 s have passed, yet no lose panel appears, so giving up stops
        // the countdown.
        assertEquals(View.GONE, visibility(level, R.id.LL_1));
    }

    @Test
    public void nextOpensEachLevelInTurnUnlocksItAndLevel100LeadsToTheEnd() throws Exception {
        Activity level = level1();
        for (int n = 1; n <= 100; n++) {
            assertEquals("FBF_" + n, level.getClass().getSimpleName());
            // level_ok1 is tapped as each level's target, then next on the win panel. The intent
            // next starts is followed to the following level.
            tap(level, level.findViewById(R.id.level_ok1));
            tap(level, level.findViewById(R.id.next));
            if (n == 100) {
                assertTrue(((FBF_100) level).congratulation.isPlaying());
            }
            level = Start.follow(level);
        }
        assertTrue(level instanceof FBF_101);

        // A menu created afterwards, as after a restart, reads every unlock back.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int n = 2; n <= 100; n++) {
            int lock = later.getResources().getIdentifier("lock_" + n, "id", later.getPackageName());
            assertEquals("lock_" + n, View.GONE, later.findViewById(lock).getVisibility());
        }
    }

    @Test
    public void tryAgainRestartsTheLevel() throws Exception {
        Activity level = level1();
        // 61 s run out the 60 s round, so the lose panel with its try button is showing.
        idle(Duration.ofSeconds(61));
        tap(level, level.findViewById(R.id.try_button));

        Activity again = Start.follow(level);
        assertTrue(level.isFinishing());
        assertTrue(again instanceof FBF_1);
        assertNotSame(level, again);
        assertEquals(View.GONE, visibility(again, R.id.LL_1));
        assertEquals(View.VISIBLE, visibility(again, R.id.life_1));
        TextView count = again.findViewById(R.id.count);
        assertTrue(Integer.parseInt(count.getText().toString()) >= 59);
    }

    @Test
    public void homeAndTheBackKeyReturnToTheMenu() throws Exception {
        Activity level = level1();
        // Held before leaving, so the check below reads the player that was playing during the
        // level.
        MediaPlayer music = MainActivity.back_sound;
        idle(Duration.ofSeconds(61));
        tap(level, level.findViewById(R.id.home_button));
        assertTrue(Start.follow(level) instanceof MainActivity);
        assertTrue(level.isFinishing());
        assertFalse(music.isPlaying());

        level = level1();
        level.onBackPressed();
        assertTrue(Start.follow(level) instanceof MainActivity);
        assertTrue(level.isFinishing());
    }

    @Test
    public void aDestroyedLevelLeavesNoTimerRunning() {
        tap(menu, cell(menu, 1));
        // Built through a controller from the intent the menu started, so the test can recreate
        // and destroy it.
        ActivityController<FBF_1> controller = Robolectric.buildActivity(FBF_1.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // Recreated mid-round, as on rotation: the old countdown must not end the old round.
        Activity old = controller.get();
        idle(Duration.ofSeconds(30));
        controller.recreate();
        // 30 s before and 31 s after recreating add up to 61 s, past the old round's 60 s end.
        idle(Duration.ofSeconds(31));
        assertEquals(View.GONE, visibility(old, R.id.LL_1));

        // Left by the back key during the give-up wait: the wait must not run on.
        Activity level = controller.get();
        tap(level, level.findViewById(R.id.give_up));
        level.onBackPressed();
        controller.pause().stop().destroy();
        // 61 s is past the give-up wait, which ends between 59 and 61 s.
        idle(Duration.ofSeconds(61));
        assertNotEquals("ok", ((TextView) level.findViewById(R.id.give_up_count)).getText());
    }

    @Test
    public void everyLevelsActionResolvesToItsClass() {
        // 101 actions: the 100 levels and FBF_101, the screen level 100 leads to.
        for (int n = 1; n <= 101; n++) {
            Intent intent = new Intent("android.intent.action.FBF1st_" + n);
            assertEquals(FBF_1.class.getPackage().getName() + ".FBF_" + n,
                    menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
    }
}
