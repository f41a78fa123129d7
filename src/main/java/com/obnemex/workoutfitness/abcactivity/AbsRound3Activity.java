/*
 * Runs the third timed Abs round. A java.util.Timer fires every second, and on the UI thread each
 * unpaused tick raises the donut progress by one and may play a voice cue through one MediaPlayer
 * field. Reaching Constants.maxSecondAbsPerRound cancels the timer and, a second later, opens
 * AbsPrepareActivity with extras for round 4, then finishes this screen. The pause and play icons
 * and the Up-button exit dialog all drive the resumed flag read by each tick, while checkImgPlay
 * lets the dialog's NO keep a pause the user chose.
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

public class AbsRound3Activity extends AppCompatActivity {
    private Toolbar toolbar;
    private DonutProgress donutProgress;
    private ImageView imgPause, imgPlay;
    /**
     * True between a tap on the pause icon and a tap on the play icon; the exit dialog reads it to
     * decide whether to resume.
     */
    private boolean checkImgPlay = false;
    /**
     * Each tick advances the progress only while this is true.
     */
    private boolean resumed = true;
    private Timer timer;
    /**
     * Current cue player, or null when none is playing.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_round3);
        setToolBar();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        imgPause = (ImageView) findViewById(R.id.imgPause);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgPlay.setVisibility(View.INVISIBLE);
        // max serves as the donut's maximum, the base for the cue points and the tick that ends
        // the round.
        final int max = Constants.maxSecondAbsPerRound;
        donutProgress.setMax(max);
        donutProgress.setProgress(0);
        // First tick after 1000 ms and then one every 1000 ms, so unpaused progress equals elapsed
        // seconds.
        timer = new Timer();
        // Advances the progress once per second while not paused and plays voice cues at set points
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer's background thread only posts; the progress, flags and player are all
                // handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resumed) {
                            donutProgress.setProgress(donutProgress.getProgress() + 1);
                            // At most one cue per tick, with the first matching test winning. For
                            // a max of 30: 1 plays letstart, 15 hafttime, 26 nearlyendtime, 28
                            // countdown, and 30 ends the round.
                            if (donutProgress.getProgress() == 1) {
                                playMp(AbsRound3Activity.this.getApplicationContext(), R.raw.letstart);
                            } else if (donutProgress.getProgress() == max / 2) {
                                playMp(AbsRound3Activity.this.getApplicationContext(), R.raw.hafttime);
                            } else if (donutProgress.getProgress() == max - 4) {
                                playMp(AbsRound3Activity.this.getApplicationContext(), R.raw.nearlyendtime);
                            } else if (donutProgress.getProgress() == max - 2) {
                                playMp(AbsRound3Activity.this.getApplicationContext(), R.raw.countdown);
                            } else if (donutProgress.getProgress() == max) {
                                // Stopping the timer on the last tick keeps progress at max and
                                // schedules the next screen only once.
                                timer.cancel();
                                // Created on the UI thread, so the posted runnable runs there one
                                // second later.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Left with the back key or turned meanwhile: opens nothing.
                                        if (isFinishing() || isChangingConfigurations()) {
                                            return;
                                        }
                                        Intent intentAbsPrepare = new Intent(AbsRound3Activity.this, AbsPrepareActivity.class);
                                        // Round 3 has ended, so detectfit is 3 and the text names
                                        // round 4.
                                        intentAbsPrepare.putExtra("detectfit", 3);
                                        intentAbsPrepare.putExtra("txtprepare", "Just Relax 15 Seconds");
                                        intentAbsPrepare.putExtra("txtstart", "Abs");
                                        intentAbsPrepare.putExtra("txtround", "Round 4 of 5");
                                        startActivity(intentAbsPrepare);
                                        // With this round finished, Back from the next screen does
                                        // not land here.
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
                // Marks the pause as chosen by the user, so the exit dialog's NO leaves it in
                // place.
                checkImgPlay = true;
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                resumed = false;
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lifts the manual pause; the next tick moves the progress again.
                checkImgPlay = false;
                imgPause.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.INVISIBLE);
                resumed = true;
            }
        });

    }

    /**
     * A no-op when nothing plays; nulling the field stops a released player from being reused.
     */
    public void stopMp() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playMp(Context c, int rid) {
        // The previous cue is released before the new one is created, so only one clip sounds at a
        // time.
        stopMp();
        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Releases the player once its clip is done.
                stopMp();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Shown from the Up button with the ticks already frozen; because it is not cancelable, only
     * YES or NO closes it.
     */
    public void popUpConfirmExit(Context context, String fitName) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirm Leave " + fitName);
        alertDialog.setMessage("Are you sure you want to exit " + fitName + "?");
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Halts the ticks before leaving, so nothing from the round runs after the exit.
                timer.cancel();
                AbsRound3Activity.this.onBackPressed();
                finish();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the user had paused, the round stays paused; otherwise the pause from the Up
                // button is lifted and the pause icon returns.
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
     * Without a toolbar view in the layout, the action-bar setup is skipped.
     */
    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each id is tested on its own, and all paths end in the superclass call.
        if (id == R.id.action_update) {
            Utils.goToGitHub(this, "https://play.google.com/store/apps/details?id=" + Constants.your_appsPackage + "&hl=en");
        }
        if (id == R.id.action_feedback) {
            Utils.pushMail(this, "feedback@workoutapp.example", "Workout Suggestion", "");
        }
        if (id == android.R.id.home) {
            // Stops the ticks before the dialog appears, then shows the play icon if the pause
            // icon was up.
            resumed = false;
            popUpConfirmExit(this, "Abs");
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
