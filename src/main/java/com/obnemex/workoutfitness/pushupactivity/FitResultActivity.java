/*
 * Shows the push-up result layout and keeps no state. It sets up no toolbar or menu.
 */
package com.obnemex.workoutfitness.pushupactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obnemex.workoutfitness.R;

/**
 * Shown after the fifth push-up round.
 */
public class FitResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_result);
    }
}
