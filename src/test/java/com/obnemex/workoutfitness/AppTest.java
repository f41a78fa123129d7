/*
 * Base for the Robolectric tests. It records every media clip the screens load, launches
 * MainActivity from the manifest's launcher intent, and offers helpers that open screens from the
 * intents they started, tap views, answer dialogs and let time pass. Time advances both on the
 * wall clock, by sleeping, and on the main looper, by moving its clock, so timers driven either
 * way fire. The waiting helpers loop against wall-clock deadlines and fail with an assertion when
 * one passes. played belongs to each test instance and is filled by the provider installed before
 * every test.
 */
package com.obnemex.workoutfitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does and drives it as a user would: taps, menu items, and the real
 * seconds that the screens' timers count.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The clips that the screens played, in order. */
    protected final List<DataSource> played = new ArrayList<DataSource>();

    @Before
    public void tellTheHostTheClips() {
        // Host set-up: without it the media shadow knows no clip and MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // Every data source the media shadow is asked about is appended here, so played lists
            // clips in the order the screens created them. Each clip is given a 100 ms duration
            // and no preparation delay.
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    protected static List<DataSource> clips(int... rawIds) {
        List<DataSource> clips = new ArrayList<DataSource>();
        for (int id : rawIds) {
            // Equality with played holds only when the app opened each clip through this exact URI
            // form: the package name followed by the numeric raw id.
            clips.add(DataSource.toDataSource("android.resource://com.obnemex.workoutfitness/" + id));
        }
        return clips;
    }

    /** Launches the manifest's launcher activity and lays out its workout list. */
    protected static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obnemex.workoutfitness");
        // setup runs the activity through create, start, post-create, resume and visible. Idling
        // the main looper afterwards runs whatever the activity posted during those steps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static RecyclerView list(Activity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_rv);
        // The list is measured and laid out by hand at 480 by 1600 pixels so that its view holders
        // get bound. findViewHolderForAdapterPosition returns null for rows that were never laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    protected static TextView rowText(Activity main, int row, int id) {
        return (TextView) list(main).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** Taps a row's start text and returns the screen it opens. */
    protected static Intent tapStart(MainActivity main, int row) {
        rowText(main, row, R.id.txtStart).performClick();
        // Returns null when the tap started nothing. Each call consumes the started intent, so the
        // same intent is seen only once.
        return shadowOf(main).getNextStartedActivity();
    }

    protected static Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent).get();
    }

    protected static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The screen class is resolved from the intent's component name, so any intent the app
        // built can be replayed as a fresh activity with the same extras.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Leaves the screen with the system back key: it finishes, and the system then destroys it. */
    protected static void backKey(ActivityController<? extends Activity> screen) {
        screen.get().onBackPressed();
        // onBackPressed only finishes the screen; the lifecycle calls that follow tear it down the
        // way the system would.
        screen.pause().stop().destroy();
    }

    /** Lets the screen's donut fill up to its maximum. */
    protected static void fill(Activity screen) throws InterruptedException {
        // Polls in 50 ms steps with no deadline, returning only once the donut has reached its
        // maximum.
        while (donut(screen).getProgress() < donut(screen).getMax()) {
            idle(50);
        }
    }

    /** Lets the screens' timers tick for the given real time, running what they post. */
    protected static void idle(long millis) throws InterruptedException {
        // Each pass sleeps 50 ms of wall time and advances the looper by 100 ms, so looper time
        // runs ahead of wall time. For example, idle(1200) makes about 24 passes and moves the
        // looper about 2.4 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until the screen opens the next one and returns it. */
    protected static Intent next(Activity screen, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            // Fails once the wall-clock deadline passes without a started activity; for example,
            // seconds = 8 allows 8000 ms.
            assertTrue("no next screen after " + seconds + " s", System.currentTimeMillis() < end);
            idle(50);
        }
        return next;
    }

    /**
     * Taps a row's "Let's Go" and follows the screens that open, with prepare lengths 5 and 4 and
     * rounds of 2, through five rounds and the rests between them to the result screen.
     */
    protected static void runFiveRounds(int row, Class<?> prepareScreen, String name, String roundScreen,
                                        Class<?> resultScreen) throws Exception {
        Intent intent = tapStart(launch(), row);

        for (int round = 1; round <= 5; round++) {
            Activity prepare = open(intent);
            assertEquals(prepareScreen, prepare.getClass());
            // Round 1 shows the opening texts and the 5 s countdown. Every later round shows the
            // rest texts and the 4 s countdown, matching the lengths the callers set.
            assertEquals(round == 1 ? "Prepare To Go !!!" : "Just Relax 15 Seconds", text(prepare, R.id.txtReadyToGo));
            assertEquals(round == 1 ? "Start With " + name : name, text(prepare, R.id.txtStartWith));
            assertEquals("Round " + round + " of 5", text(prepare, R.id.txtFitName));
            assertEquals(round == 1 ? 5 : 4, donut(prepare).getMax());
            intent = next(prepare, 8);
            // The countdown must have filled completely before it handed over, and it must finish
            // itself so that the back stack does not grow.
            assertEquals(donut(prepare).getMax(), donut(prepare).getProgress());
            assertTrue(prepare.isFinishing());

            Activity workout = open(intent);
            assertEquals(roundScreen + round + "Activity", workout.getClass().getSimpleName());
            assertEquals(2, donut(workout).getMax());
            intent = next(workout, 5);
            assertTrue(workout.isFinishing());
        }
        // After round 5 the intent must name the result screen, which is then opened to check that
        // it starts.
        assertEquals(resultScreen.getName(), intent.getComponent().getClassName());
        open(intent);
    }

    /**
     * Leaves the row's countdown and a round with the back key while they tick, and another round
     * in the second between its full ring and the next screen: nothing opens after that.
     */
    protected static void backKeyLeavesForGood(int row, Class<? extends Activity> round,
                                               Class<? extends Activity> lastRound) throws Exception {
        MainActivity main = launch();
        ActivityController<? extends Activity> prepare = start(tapStart(main, row));
        // Both screens run at the same time, so their timers tick together during the idle that
        // follows.
        ActivityController<? extends Activity> ticking = start(new Intent(main, round));
        idle(1200);
        backKey(prepare);
        backKey(ticking);
        // This round is left in the gap between its full ring and the screen it would otherwise
        // open.
        ActivityController<? extends Activity> full = start(new Intent(main, lastRound));
        fill(full.get());
        backKey(full);

        // Four seconds of wall time is longer than the remaining countdown and round lengths the
        // callers set, so any timer that survived the back key would have started a screen by now.
        idle(4000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    protected static DonutProgress donut(Activity screen) {
        return (DonutProgress) screen.findViewById(R.id.donut_progress);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the up arrow and returns the dialog it opens. */
    protected static AlertDialog leave(Activity screen) {
        // The up arrow is android.R.id.home. The screen must answer it with a showing dialog,
        // which latestDialog then picks up.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    protected static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the dialog's dismissal, and whatever the click posted, run before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
