/*
 * Runs the second timed Abs round. A java.util.Timer fires each second and hands work to the UI
 * thread, which advances the donut progress by one unless paused and plays a voice cue at fixed
 * points through a single MediaPlayer field. At Constants.maxSecondAbsPerRound the timer is
 * cancelled and, one second later, AbsPrepareActivity is opened with extras for round 3 before
 * this screen finishes. The pause and play icons and the Up-button exit dialog share the resumed
 * flag that gates each tick, and checkImgPlay lets the dialog's NO tell a user's pause from its
 * own.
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

public class AbsRound2Activity extends AppCompatActivity {
    private Toolbar toolbar;
    private DonutProgress donutProgress;
    private ImageView imgPause, imgPlay;
    /**
     * Set only by the pause icon and cleared by the play icon, so the exit dialog can restore a
     * pause the user chose.
     */
    private boolean checkImgPlay = false;
    /**
     * Gate for every tick: while false the progress and cues stand still.
     */
    private boolean resumed = true;
    private Timer timer;
    /**
     * The single cue player; null whenever no cue is playing.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_round2);
        setToolBar();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        imgPause = (ImageView) findViewById(R.id.imgPause);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgPlay.setVisibility(View.INVISIBLE);
        // One value sets the donut's maximum, the cue points and the end of the round.
        final int maxNum = Constants.maxSecondAbsPerRound;
        donutProgress.setMax(maxNum);
        donutProgress.setProgress(0);
        // The task first runs after 1000 ms and then every 1000 ms, so each unpaused tick counts
        // one second.
        timer = new Timer();
        // Advances the progress once per second while not paused and plays voice cues at set points
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread never touches views itself; each tick is posted to the UI
                // thread, where all shared fields are read and written.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resumed) {
                            donutProgress.setProgress(donutProgress.getProgress() + 1);
                            // Only one branch runs per tick, and the earlier test wins if two
                            // points coincide. With a max of 30, cues play at 1, 15, 26 and 28,
                            // and 30 ends the round.
                            if (donutProgress.getProgress() == 1) {
                                // Inside the anonymous Runnable, both getApplicationContext forms
                                // used in this chain call the enclosing activity's method.
                                playMp(getApplicationContext(), R.raw.letstart);
                            } else if (donutProgress.getProgress() == maxNum / 2) {
                                playMp(getApplicationContext(), R.raw.hafttime);
                            } else if (donutProgress.getProgress() == maxNum - 4) {
                                playMp(AbsRound2Activity.this.getApplicationContext(), R.raw.nearlyendtime);
                            } else if (donutProgress.getProgress() == maxNum - 2) {
                                playMp(AbsRound2Activity.this.getApplicationContext(), R.raw.countdown);
                            } else if (donutProgress.getProgress() == maxNum) {
                                // No tick runs after this one, so the progress stops at maxNum and
                                // the move to the next screen is scheduled once.
                                timer.cancel();
                                // Built on the UI thread, so the posted runnable runs there about
                                // one second after the final tick.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Left with the back key or turned meanwhile: opens nothing.
                                        if (isFinishing() || isChangingConfigurations()) {
                                            return;
                                        }
                                        Intent intentAbsPrepare = new Intent(AbsRound2Activity.this, AbsPrepareActivity.class);
                                        // Round 2 has ended, so detectfit is 2 and the text names
                                        // round 3.
                                        intentAbsPrepare.putExtra("detectfit", 2);
                                        intentAbsPrepare.putExtra("txtprepare", "Just Relax 15 Seconds");
                                        intentAbsPrepare.putExtra("txtstart", "Abs");
                                        intentAbsPrepare.putExtra("txtround", "Round 3 of 5");
                                        startActivity(intentAbsPrepare);
                                        // Closing this round means Back from the next screen skips
                                        // it.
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
                // Marks the pause as the user's own so the exit dialog's NO keeps it.
                checkImgPlay = true;
                imgPause.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                resumed = false;
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the manual pause; the next tick will advance the progress.
                checkImgPlay = false;
                imgPause.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.INVISIBLE);
                resumed = true;
            }
        });
    }

    /**
     * Safe to call when nothing is playing; after release the field is null so no old player is
     * reused.
     */
    public void stopMp() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playMp(Context c, int rid) {
        // Any cue still playing is released first, so cues never overlap and only one player is
        // held.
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

    /**
     * Called from the Up button after the ticks are frozen; the dialog cannot be dismissed without
     * choosing YES or NO.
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
                // Cancels the ticks before going back, so no progress, cue or next screen follows
                // the exit.
                timer.cancel();
                AbsRound2Activity.this.onBackPressed();
                finish();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A manual pause stays in force; a pause made only by the Up button is undone and
                // the pause icon returns.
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
     * A layout without a toolbar view leaves the default action bar untouched.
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
        // The ids are checked in turn, and every case falls through to the superclass return
        // value.
        if (id == R.id.action_update) {
            Utils.goToGitHub(this, "https://play.google.com/store/apps/details?id=" + Constants.your_appsPackage + "&hl=en");
        }
        if (id == R.id.action_feedback) {
            Utils.pushMail(this, "feedback@workoutapp.example", "Workout Suggestion", "");
        }
        if (id == android.R.id.home) {
            // Pauses the ticks before the dialog shows, then swaps to the play icon if the pause
            // icon was visible.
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
