/*
 * Drives the push-up program through several flows. The first row runs through five rounds; a
 * round is paused and resumed; back-key exits are checked; the up-arrow dialog is tried on the
 * countdown and on a paused round; and the menu's store and mail intents are inspected. Timer
 * lengths are set in Constants before each screen opens, and played checks which cues a round
 * fires. Tests that keep a screen open across many assertions use 60 s lengths, so no timer hands
 * over midway.
 */
package com.obnemex.workoutfitness;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.obnemex.workoutfitness.pushupactivity.FitPrepareActivity;
import com.obnemex.workoutfitness.pushupactivity.FitResultActivity;
import com.obnemex.workoutfitness.pushupactivity.FitRound3Activity;
import com.obnemex.workoutfitness.pushupactivity.FitRound4Activity;
import com.obnemex.workoutfitness.util.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushUpWorkoutTest extends AppTest {

    @Test
    public void letsGoRunsFiveRoundsWithRestsAndEndsOnTheResult() throws Exception {
        Constants.maxSecondPushupPrepare1 = 5;
        Constants.maxSecondPushupPrepare2 = 4;
        Constants.maxSecondPushupPerRound = 2;
        // Row 0 is push-up, run with the same 5, 4 and 2 s lengths that the helper asserts.
        runFiveRounds(0, FitPrepareActivity.class, "Push Up", "FitRound", FitResultActivity.class);
        assertEquals(clips(R.raw.preparetogo, R.raw.startwithpushup, R.raw.pushupround1, R.raw.letstart,
                R.raw.relax, R.raw.prepareround2, R.raw.letstart, R.raw.relax, R.raw.prepareround3, R.raw.letstart,
                R.raw.relax, R.raw.prepareround4, R.raw.letstart, R.raw.relax, R.raw.preparelastround,
                R.raw.letstart), played);
    }

    @Test
    public void pauseFreezesTheRoundAndPlayResumesItThroughEveryCue() throws Exception {
        // A 9 s round whose start, half-time, near-end and final countdown cues are all expected
        // in played.
        Constants.maxSecondPushupPerRound = 9;
        Activity workout = open(new Intent(launch(), FitRound3Activity.class));
        View pause = workout.findViewById(R.id.imgPause);
        View play = workout.findViewById(R.id.imgPlay);
        // About 1.5 s of wall time passes so the ring has moved before the pause is tapped.
        idle(1500);

        pause.performClick();
        // Pausing swaps the two buttons and must stop progress, so the ring reads the same value
        // after 2 more seconds.
        int frozen = donut(workout).getProgress();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());
        idle(2000);
        assertEquals(frozen, donut(workout).getProgress());

        play.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Up to 12 s covers the rest of the 9 s round after resuming, and the ring must then read
        // exactly 9.
        Intent rest = next(workout, 12);
        assertEquals(9, donut(workout).getProgress());
        // Only these four cues may appear, in this order, so neither pause nor play adds a clip.
        assertEquals(clips(R.raw.letstart, R.raw.hafttime, R.raw.nearlyendtime, R.raw.countdown), played);
        assertEquals(FitPrepareActivity.class.getName(), rest.getComponent().getClassName());
        // The rest screen is the prepare screen again: detectfit 3 tells it which round it
        // follows, and it is labelled for round 4.
        assertEquals(3, rest.getIntExtra("detectfit", -1));
        assertEquals("Round 4 of 5", rest.getStringExtra("txtround"));
    }

    @Test
    public void theBackKeyLeavesTheCountdownOrTheRoundForGood() throws Exception {
        Constants.maxSecondPushupPrepare1 = 5;
        Constants.maxSecondPushupPerRound = 3;
        // Round 3 is left with the back key while it ticks, and round 4 after its ring fills.
        backKeyLeavesForGood(0, FitRound3Activity.class, FitRound4Activity.class);
    }

    @Test
    public void upArrowAsksBeforeLeavingAndNoResumesTheCountdown() throws Exception {
        // 60 s, so the countdown cannot finish during the dialog checks.
        Constants.maxSecondPushupPrepare1 = 60;
        MainActivity main = launch();
        Activity prepare = open(tapStart(main, 0));
        idle(1200);

        AlertDialog dialog = leave(prepare);
        assertEquals("Are you sure you want to exit Push Up?", message(dialog));
        // An open leave dialog must freeze the countdown. Answering No resumes it, so progress
        // grows during the next 1.5 s.
        int frozen = donut(prepare).getProgress();
        idle(1500);
        assertEquals(frozen, donut(prepare).getProgress());
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        idle(1500);
        assertTrue(donut(prepare).getProgress() > frozen);

        // Yes must finish the screen and start nothing after it.
        answer(leave(prepare), AlertDialog.BUTTON_POSITIVE);
        assertTrue(prepare.isFinishing());
        assertNull(shadowOf(prepare).getNextStartedActivity());
    }

    @Test
    public void noInTheLeaveDialogKeepsAPauseTheUserMade() throws Exception {
        // 60 s, so the round stays running throughout and only the user's own pause stops it.
        Constants.maxSecondPushupPerRound = 60;
        Activity workout = open(new Intent(launch(), FitRound3Activity.class));
        idle(1200);
        workout.findViewById(R.id.imgPause).performClick();
        int frozen = donut(workout).getProgress();

        // No must keep the user's own pause: progress stays frozen and the play button stays
        // visible.
        answer(leave(workout), AlertDialog.BUTTON_NEGATIVE);
        idle(1500);
        assertEquals(frozen, donut(workout).getProgress());
        assertEquals(View.VISIBLE, workout.findViewById(R.id.imgPlay).getVisibility());

        answer(leave(workout), AlertDialog.BUTTON_POSITIVE);
        assertTrue(workout.isFinishing());
    }

    @Test
    public void menuOpensTheStorePageAndAFeedbackMail() throws Exception {
        Constants.maxSecondPushupPrepare1 = 60;
        Activity prepare = open(tapStart(launch(), 0));

        // The update item must start a view intent carrying this exact store address.
        shadowOf(prepare).clickMenuItem(R.id.action_update);
        Intent store = shadowOf(prepare).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obnemex.workoutfitness&hl=en",
                store.getDataString());

        // The feedback item must start a sendto intent with this address and subject.
        shadowOf(prepare).clickMenuItem(R.id.action_feedback);
        Intent mail = shadowOf(prepare).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Workout Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The countdown is left through the dialog so the screen ends up finished.
        answer(leave(prepare), AlertDialog.BUTTON_POSITIVE);
    }
}
