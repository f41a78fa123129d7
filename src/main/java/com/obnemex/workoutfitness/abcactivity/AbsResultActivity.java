/*
 * Shows the abs result layout and keeps no state or logic beyond inflating it.
 */
package com.obnemex.workoutfitness.abcactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obnemex.workoutfitness.R;

/**
 * Shown after the fifth abs round.
 */
public class AbsResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_result);
    }
}
