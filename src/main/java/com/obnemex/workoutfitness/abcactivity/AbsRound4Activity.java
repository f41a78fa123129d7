/*
 * Runs one timed abs round as a countdown ring that fills one step per second. A Timer ticks on a
 * background thread, hops onto the UI thread and advances the DonutProgress up to
 * Constants.maxSecondAbsPerRound, playing voice cues at fixed points. The resumed flag is the
 * shared switch: the pause and play icons, the exit dialog and the toolbar home button flip it to
 * freeze or restart the count without cancelling the timer. When the ring fills, the timer stops.
 * A second later the preparation screen opens with extras for the last round, and this screen
 * finishes.
 */
package com.obnemex.workoutfitness.abcactivity;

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

public class AbsRound4Activity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * True only when the user paused with the pause icon, so that answering NO in the exit dialog
     * keeps the round paused instead of resuming it.
     */
    private boolean checkImgPlay = false;
    private DonutProgress donutProgress;
    private ImageView imgPause, imgPlay;
    /**
     * Read on every tick; while false the tick does nothing and the progress stays put, which is
     * how pausing works.
     */
    private boolean resumed = true;
    /**
     * Holds at most one cue player at a time, because playMp releases the previous one before
     * creating another.
     */
    private MediaPlayer mMediaPlayer;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_round4);
        setToolBar();

        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        imgPause = (ImageView) findViewById(R.id.imgPause);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgPlay.setVisibility(View.INVISIBLE);
        final int maxNum = Constants.maxSecondAbsPerRound;
        donutProgress.setMax(maxNum);
        donutProgress.setProgress(0);

        timer = new Timer();
        // The first delay and the period are both one second, so the progress value equals the
        // seconds spent counting, not counting paused time.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // when the task active then call the event like this
                runOnUiThread(new Runnable() {
                    // Views may only be changed on the UI thread, so the background tick does all
                    // its work inside this runnable.
                    public void run() {
                        if (resumed) {
                            // Update numbers
                            donutProgress.setProgress(donutProgress.getProgress() + 1);
                            // Cues are tested in else-if order, so where two points coincide only
                            // the earlier one plays. For example, with a max of 30 the cues fall
                            // at 1, 15, 26 and 28 and the round ends at 30. With a max of 8,
                            // half-time and nearly-end both land on 4, and only half-time plays.
                            if (donutProgress.getProgress() == 1) {
                                playMp(getApplicationContext(), R.raw.letstart);
                            } else if (donutProgress.getProgress() == (maxNum / 2)) {
                                playMp(getApplicationContext(), R.raw.hafttime);
                            } else if (donutProgress.getProgress() == (maxNum - 4)) {
                                playMp(getApplicationContext(), R.raw.nearlyendtime);
                            } else if (donutProgress.getProgress() == (maxNum - 2)) {
                                playMp(getApplicationContext(), R.raw.countdown);
                            } else if (donutProgress.getProgress() == maxNum) {
                                // Cancelling stops further ticks, so this ending branch runs once.
                                timer.cancel();
                                // Created on the UI thread, so the delayed transition also runs
                                // there, one second after the ring fills.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Left with the back key or turned meanwhile: opens nothing.
                                        if (isFinishing() || isChangingConfigurations()) {
                                            return;
                                        }
                                        Intent intent = new Intent(AbsRound4Activity.this, AbsPrepareActivity.class);
                                        // These extras name the workout and label the next step as
                                        // a relax pause before the final round.
                                        intent.putExtra("detectfit", 4);
                                        intent.putExtra("txtprepare", "Just Relax 15 Seconds");
                                        intent.putExtra("txtstart", "Abs");
                                        intent.putExtra("txtround", "Round 5 of 5");
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);

        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImgPlay = true;
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                // Only freezes the count; a cue that is already playing runs to its end.
                resumed = false;

            }
        });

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

    public void stopMp() {
        if (mMediaPlayer != null) {
            // Releasing frees the player's resources, and nulling the field lets later calls skip
            // it.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playMp(Context c, int rid) {
        // Stops any cue still playing, so two clips never overlap.
        stopMp();
        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Frees the player as soon as its clip ends.
                stopMp();
            }
        });
        mMediaPlayer.start();
    }

    public void popUpConfirmExit(Context context, String fitName) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirm Leave " + fitName);
        alertDialog.setMessage("Are you sure you want to exit " + fitName + "?");
        // The dialog is not cancellable, so it closes only through YES or NO, and the count stays
        // paused until one is chosen.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_launcher);

        //SELECT YES
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stops the ticks before leaving, so no cue or transition fires after the user
                // quits.
                timer.cancel();
                onBackPressed();
                finish();
            }
        });

        //SELECT NO
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Restores the state from before home was pressed. A round paused by the icon
                // stays paused with the play icon showing; otherwise counting resumes and the
                // pause icon returns.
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

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // If the layout has no toolbar, the action bar setup is skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    // Create menu item
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Create event when click menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_update) {
            // Builds a store listing link from the app package constant.
            Utils.goToGitHub(this, "https://play.google.com/store/apps/details?id=" + Constants.your_appsPackage + "&hl=en");
        }
        if (id == R.id.action_feedback) {
            Utils.pushMail(this, "feedback@workout.example", "Workout Suggestion", "");
        }
        // The up arrow pauses the count and asks before leaving. The icons switch to play so they
        // match the paused state while the dialog is open.
        if (id == android.R.id.home) {
            resumed = false;
            popUpConfirmExit(this, "Abs");
            if (imgPause.getVisibility() == View.VISIBLE) {
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
            }
        }
        // Every branch falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks once the screen is gone, so they open nothing after the back key or a turn.
        timer.cancel();
        super.onDestroy();
    }
}
