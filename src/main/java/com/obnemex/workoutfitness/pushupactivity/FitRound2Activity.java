/*
 * Runs the second push-up round as a one-second tick loop, then opens FitPrepareActivity for the
 * rest before round 3. onCreate sets up the ring and the pause and play icons, then starts a Timer
 * whose ticks are posted to the UI thread. There they advance the ring, play cues through playMp
 * and, at maxNum, schedule the hand-off. resumed and checkImgPlay are shared by the ticks, the
 * icon listeners, the up-arrow handler and the exit dialog. The last tick, the dialog's YES and
 * onDestroy each cancel the timer.
 */
package com.obnemex.workoutfitness.pushupactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.obnemex.workoutfitness.R;
import com.obnemex.workoutfitness.util.Constants;
import com.obnemex.workoutfitness.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timed push-up round. A ring fills one step per second up to
 * Constants.maxSecondPushupPerRound, voice cues play at set points, and the end of the ring opens
 * the rest screen for round 3.
 */
public class FitRound2Activity extends AppCompatActivity {
    private Toolbar toolbar;
    private DonutProgress donutProgress;
    /**
     * Assigned when myRunnable runs inside onCreate. The cancel calls in the tick, the dialog and
     * onDestroy rely on that having happened.
     */
    private Timer timer;
    private ImageView imgPause, imgPlay;
    /**
     * At most one cue player exists at a time. It is null between cues.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * True only after the pause button is pressed, so the exit dialog's NO can tell a user pause
     * from the pause the dialog itself makes.
     */
    private boolean checkImgPlay = false;
    /**
     * Gates each tick. While false, ticks are skipped but the timer keeps firing, so resuming
     * needs no new timer.
     */
    private boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_round2);
        setToolBar();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        imgPause = (ImageView) findViewById(R.id.imgPause);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        // At the start only the pause icon shows, which matches resumed being true. The listeners
        // below swap both icons together.
        imgPlay.setVisibility(View.INVISIBLE);
        // Final so the anonymous tick code can read it. Changing the constant moves the round
        // length and every cue point derived from it.
        final int maxNum = Constants.maxSecondPushupPerRound;
        donutProgress.setMax(maxNum);
        donutProgress.setProgress(0);
        final Runnable myRunnable = new Runnable() {
            public void run() {
                timer = new Timer();
                // Each second advances the round while not paused and plays voice cues at fixed points
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so view updates and player
                        // calls are moved to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resumed) {
                                    // Progress counts only the ticks that ran while not paused, so
                                    // a pause lengthens the wall-clock time but not the count.
                                    donutProgress.setProgress(donutProgress.getProgress() + 1);
                                    // Checked in order, so if two cue points fall on the same
                                    // second the earlier branch wins. With a max of 30: start at
                                    // 1, half time at 15, near end at 26, countdown at 28, finish
                                    // at 30.
                                    if (donutProgress.getProgress() == 1) {
                                        playMp(getApplicationContext(), R.raw.letstart);
                                    } else if (donutProgress.getProgress() == maxNum / 2) {
                                        // Reached when progress equals maxNum / 2, which rounds
                                        // down: with a max of 25 the half-time cue plays at 12.
                                        playMp(getApplicationContext(), R.raw.hafttime);
                                    } else if (donutProgress.getProgress() == maxNum - 4) {
                                        playMp(getApplicationContext(), R.raw.nearlyendtime);
                                    } else if (donutProgress.getProgress() == maxNum - 2) {
                                        // Starts two ticks before the end. The finish tick plays
                                        // no clip of its own.
                                        playMp(getApplicationContext(), R.raw.countdown);
                                    } else if (donutProgress.getProgress() == maxNum) {
                                        // Cancelling here stops the ticks before the screen
                                        // changes. The Handler is created on the UI thread, so its
                                        // post runs there.
                                        timer.cancel();
                                        Handler handler = new Handler();
                                        // The one-second wait keeps the full ring on screen before
                                        // switching.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Left with the back key or turned meanwhile: opens nothing.
                                                if (isFinishing() || isChangingConfigurations()) {
                                                    return;
                                                }
                                                Intent intent = new Intent(FitRound2Activity.this, FitPrepareActivity.class);
                                                // 2 is this round's number; the round text names the
                                                // round that follows the rest.
                                                intent.putExtra("detectfit", 2);
                                                intent.putExtra("txtprepare", "Just Relax 15 Seconds");
                                                intent.putExtra("txtstart", "Push Up");
                                                intent.putExtra("txtround", "Round 3 of 5");
                                                startActivity(intent);
                                                // Finishing removes this round, so a round whose
                                                // ring is already full cannot be returned to.
                                                FitRound2Activity.this.finish();
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        });
                    }
                }, 1000, 1000);
            }
        };
        // Run directly rather than posted, so the timer starts inside onCreate and the first tick
        // comes one second later.
        myRunnable.run();

        // Pause sets checkImgPlay as well as clearing resumed, so a later exit dialog's NO keeps
        // the round paused.
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImgPlay = true;
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                resumed = false;
            }
        });
        // Play clears the user-pause mark and restarts counting. The next tick continues from
        // where the ring stopped, with no new timer.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImgPlay = false;
                imgPause.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.INVISIBLE);
                resumed = true;
            }
        });
    }

    /**
     * Null-checked, so both playMp and the completion callback can call it whether or not a player
     * exists.
     */
    public void stopMp() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Releases any cue still playing before the next one starts, so cues never overlap. The player
     * releases itself when it finishes.
     */
    public void playMp(Context c, int rid) {
        stopMp();
        // create returns a prepared player, so start can follow at once.
        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMp();
            }

        });
        mMediaPlayer.start();
    }

    /**
     * Not cancelable, so the user must pick YES or NO, and each button sets the paused state.
     */
    public void popUpConfirmExit(Context context, String fitName) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirm Leave " + fitName);
        alertDialog.setMessage("Are you sure you want to exit " + fitName + "?");
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The timer is cancelled first so no tick runs while the screen closes.
                        timer.cancel();
                        onBackPressed();
                        FitRound2Activity.this.finish();
                    }
                });
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // NO restores the state from before the dialog: stays paused if the user
                        // had paused, otherwise resumes and shows the pause icon again.
                        if (checkImgPlay) {
                            resumed = false;
                            dialog.cancel();
                        } else {
                            resumed = true;
                            dialog.cancel();
                            imgPause.setVisibility(View.VISIBLE);
                            imgPlay.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        alertDialog.show();
    }

    /**
     * Must follow setContentView, because it finds the toolbar in the inflated layout.
     */
    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar gets no up button.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is checked on its own, and the superclass result is returned in every case.
        int id = item.getItemId();

        // Update and feedback hand off to Utils and leave resumed untouched, so the round keeps
        // ticking behind whatever they open.
        if (id == R.id.action_update) {
            Utils.goToGitHub(this, "https://play.google.com/store/apps/details?id=" + Constants.your_appsPackage + "&hl=en");
        }
        if (id == R.id.action_feedback) {
            Utils.pushMail(this, "feedback@mail.example", "Workout Suggestion", "");
        }
        if (id == android.R.id.home) {
            // Ticks pause and the play icon shows while the dialog is open; the dialog's answer
            // decides whether to resume.
            resumed = false;
            popUpConfirmExit(this, "Push Up");
            // Swaps only when the pause icon is showing. If the user had already paused, the play
            // icon is up and checkImgPlay is true, so nothing changes here and NO keeps the pause.
            if (imgPause.getVisibility() == View.VISIBLE) {
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks once the screen is gone, so they open nothing after the back key or a turn.
        timer.cancel();
        super.onDestroy();
    }
}
