/*
 * Runs the abs program with shortened timers. The tests cover the second row's Let's Go through
 * five rounds, the up-arrow exit dialog on a round, and back-key exits after which no further
 * screen may open. Each test writes the Constants lengths before any screen is opened.
 */
package com.obnemex.workoutfitness;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.obnemex.workoutfitness.abcactivity.AbsPrepareActivity;
import com.obnemex.workoutfitness.abcactivity.AbsResultActivity;
import com.obnemex.workoutfitness.abcactivity.AbsRound1Activity;
import com.obnemex.workoutfitness.abcactivity.AbsRound2Activity;
import com.obnemex.workoutfitness.abcactivity.AbsRound5Activity;
import com.obnemex.workoutfitness.util.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AbsWorkoutTest extends AppTest {

    @Test
    public void letsGoRunsFiveRoundsWithRestsAndEndsOnTheResult() throws Exception {
        // The first countdown is 5 s, later rests are 4 s and rounds are 2 s. runFiveRounds
        // asserts these maxima and waits at most 8 s per countdown and 5 s per round.
        Constants.maxSecondAbsPrepare1 = 5;
        Constants.maxSecondAbsPrepare2 = 4;
        Constants.maxSecondAbsPerRound = 2;
        runFiveRounds(1, AbsPrepareActivity.class, "Abs", "AbsRound", AbsResultActivity.class);
        // Sixteen clips in order: the opening prepare and start cues, the first round's own clip
        // and the start cue. Then, for each of the four later rounds, come a relax cue, that
        // round's prepare cue and the shared start cue (4 + 4×3 = 16).
        assertEquals(clips(R.raw.preparetogo, R.raw.startwithabs, R.raw.absround1, R.raw.letstart,
                R.raw.relax, R.raw.prepareround2, R.raw.letstart, R.raw.relax, R.raw.prepareround3, R.raw.letstart,
                R.raw.relax, R.raw.prepareround4, R.raw.letstart, R.raw.relax, R.raw.preparelastround,
                R.raw.letstart), played);
    }

    @Test
    public void leavingAnAbsRoundNamesAbs() throws Exception {
        // 60 s keeps the round ticking well past the dialog checks, so it cannot hand over on its
        // own.
        Constants.maxSecondAbsPerRound = 60;
        Activity workout = open(new Intent(launch(), AbsRound2Activity.class));

        AlertDialog dialog = leave(workout);
        assertEquals("Are you sure you want to exit Abs?", message(dialog));
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(workout.isFinishing());
    }

    @Test
    public void theBackKeyLeavesTheCountdownOrAnAbsRoundForGood() throws Exception {
        Constants.maxSecondAbsPrepare1 = 5;
        Constants.maxSecondAbsPerRound = 3;
        // Row 1 is abs. Round 1 is left with the back key while it ticks, and round 5 after its
        // ring is full.
        backKeyLeavesForGood(1, AbsRound1Activity.class, AbsRound5Activity.class);
    }
}
