/*
 * Runs a countdown before a push-up round: a donut progress fills one step per second, short sound
 * clips play at set steps, and when the progress fills the next round's screen opens and this one
 * closes. The caller's extras choose the round through detectfit and supply the three header
 * texts. onCreate reads them, sets the maximum from Constants and starts a Timer whose ticks run
 * on the UI thread. The resumed flag lets the exit dialog freeze the count without stopping the
 * timer, and playMp and stopMp keep at most one MediaPlayer alive.
 */
package com.obnemex.workoutfitness.pushupactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.obnemex.workoutfitness.R;
import com.obnemex.workoutfitness.util.Constants;
import com.obnemex.workoutfitness.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FitPrepareActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DonutProgress donutProgress;
    private Timer timer;
    private MediaPlayer mMediaPlayer;
    /**
     * While false, ticks still arrive but leave the progress untouched, which pauses the
     * countdown. The home button clears the flag and the dialog's NO sets it back.
     */
    private boolean resumed = true;
    private TextView txtReady, txtStartWith, txtFitName;
    /**
     * Step at which the countdown ends and the next screen opens; onCreate sets it once.
     */
    int maxNum = 0;

    /**
     * Bundle.getInt returns 0 when detectfit is missing, so a caller that sends no round value
     * gets the round 1 path.
     */
    public Integer getDetectActivityFit() {
        // getIntent
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        return bundle.getInt("detectfit");
    }

    /**
     * Bundle.getString returns null when the key is absent.
     */
    public String getTxtPrepare() {
        // getIntent
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        return bundle.getString("txtprepare");
    }

    public String getTxtStart() {
        // getIntent
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        return bundle.getString("txtstart");
    }

    public String getTxtRound() {
        // getIntent
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        return bundle.getString("txtround");
    }

    /**
     * Copy of the detectfit extra, kept in a field so each tick compares a plain int instead of
     * reading the intent again.
     */
    private int detectActivityFit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_prepare);
        setToolBar();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        txtReady = (TextView) findViewById(R.id.txtReadyToGo);
        txtStartWith = (TextView) findViewById(R.id.txtStartWith);
        txtFitName = (TextView) findViewById(R.id.txtFitName);
        txtReady.setText(getTxtPrepare());
        txtStartWith.setText(getTxtStart());
        txtFitName.setText(getTxtRound());
        // Only round value 0 uses maxSecondPushupPrepare1; every other value uses
        // maxSecondPushupPrepare2.
        if (getDetectActivityFit() == 0) {
            maxNum = Constants.maxSecondPushupPrepare1;
        } else {
            maxNum = Constants.maxSecondPushupPrepare2;
        }
        donutProgress.setMax(maxNum);
        donutProgress.setProgress(0);
        detectActivityFit = getDetectActivityFit();
        // timer Prepare activity
        timer = new Timer();
        // The first tick comes after one second and the rest follow every second, so progress n is
        // reached about n seconds after start, not counting paused time. The Timer thread cannot
        // touch views, so each tick posts its work with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resumed) {
                            donutProgress.setProgress(donutProgress
                                    .getProgress() + 1);
                            // For round 1 the clips play at steps 1, 2 and 3 in turn. The maxNum
                            // check is the last branch of the else-if chain, so the hand-off only
                            // fires when maxNum is none of those steps.
                            if (detectActivityFit == 0) {
                                if (donutProgress.getProgress() == 1) {
                                    playMp(getApplicationContext(),
                                            R.raw.preparetogo);
                                } else if (donutProgress.getProgress() == 2) {
                                    playMp(getApplicationContext(),
                                            R.raw.startwithpushup);
                                } else if (donutProgress.getProgress() == 3) {
                                    playMp(getApplicationContext(),
                                            R.raw.pushupround1);
                                } else if (donutProgress.getProgress() == maxNum) {
                                    // Cancelling stops further ticks, so the next screen opens
                                    // only once. finish takes this screen off the back stack, so
                                    // Back does not return to the countdown.
                                    timer.cancel();
                                    Intent intent = new Intent(
                                            FitPrepareActivity.this,
                                            FitRound1Activity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (detectActivityFit == 1) {
                                if (donutProgress.getProgress() == 1) {
                                    playMp(getApplicationContext(),
                                            R.raw.relax);
                                } else if (donutProgress.getProgress() == 3) {
                                    playMp(getApplicationContext(),
                                            R.raw.prepareround2);
                                } else if (donutProgress.getProgress() == maxNum) {
                                    timer.cancel();
                                    Intent intent = new Intent(
                                            FitPrepareActivity.this,
                                            FitRound2Activity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (detectActivityFit == 2) {
                                if (donutProgress.getProgress() == 1) {
                                    playMp(getApplicationContext(),
                                            R.raw.relax);
                                } else if (donutProgress.getProgress() == 3) {
                                    playMp(getApplicationContext(),
                                            R.raw.prepareround3);
                                } else if (donutProgress.getProgress() == maxNum) {
                                    timer.cancel();
                                    Intent intent = new Intent(
                                            FitPrepareActivity.this,
                                            FitRound3Activity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (detectActivityFit == 3) {
                                if (donutProgress.getProgress() == 1) {
                                    playMp(getApplicationContext(),
                                            R.raw.relax);
                                } else if (donutProgress.getProgress() == 3) {
                                    playMp(getApplicationContext(),
                                            R.raw.prepareround4);
                                } else if (donutProgress.getProgress() == maxNum) {
                                    timer.cancel();
                                    Intent intent = new Intent(
                                            FitPrepareActivity.this,
                                            FitRound4Activity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (detectActivityFit == 4) {
                                if (donutProgress.getProgress() == 1) {
                                    playMp(getApplicationContext(),
                                            R.raw.relax);
                                } else if (donutProgress.getProgress() == 3) {
                                    playMp(getApplicationContext(),
                                            R.raw.preparelastround);
                                } else if (donutProgress.getProgress() == maxNum) {
                                    timer.cancel();
                                    Intent intent = new Intent(
                                            FitPrepareActivity.this,
                                            FitRound5Activity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Releasing frees the native player, and nulling the field marks it gone so a second call does
     * nothing.
     */
    public void stopMp() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Releases any clip still playing before starting the new one, so clips cut each other off
     * instead of overlapping. The completion listener releases the player when a clip ends on its
     * own.
     */
    public void playMp(Context context, int resource) {
        stopMp();

        mMediaPlayer = MediaPlayer.create(context, resource);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                stopMp();
            }
        });
        mMediaPlayer.start();

    }

    public void popUpConfirmExit(Context context, String fitName) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Confirm Leave " + fitName);

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to exit " + fitName + "?");

        // The user must pick YES or NO. This matters because only NO sets resumed back to true,
        // and a dismissed dialog would leave the countdown frozen.
        alertDialog.setCancelable(false);

        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // YES stops the ticks before leaving, so no further progress or screen
                        // change happens after this screen closes.
                        timer.cancel();
                        onBackPressed();
                        finish();

                    }
                });

        // On pressing cancel button
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        resumed = true;

                        dialog.cancel();

                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    public void setToolBar() {
        // Setting Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Shows the up arrow, which arrives as android.R.id.home in onOptionsItemSelected and
            // leads to the exit dialog.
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
        if (id == R.id.action_update) {
            // Passes the store listing address for Constants.your_appsPackage to Utils.goToGitHub.
            Utils.goToGitHub(this, "https://play.google.com/store/apps/details?id=" + Constants.your_appsPackage + "&hl=en");
        }
        if (id == R.id.action_feedback) {
            Utils.pushMail(this, "feedback@mail.example", "Workout Suggestion", "");

        }
        // Up freezes the countdown first and then asks whether to leave. The title always names
        // Push Up, whichever round this is.
        if (id == android.R.id.home) {
            resumed = false;
            popUpConfirmExit(this, "Push Up");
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
