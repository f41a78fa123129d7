/*
 * Builds the start screen. It inflates the layout, makes its toolbar the action bar, and gives the
 * ViewPager an adapter built from the support fragment manager, the tab titles and a page count of
 * 2.
 */
package com.obnemex.workoutfitness;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obnemex.workoutfitness.adapter.ViewPagerAdapter;

/**
 * The launcher screen: a toolbar over two tabs, the workout list and the schedule.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tab titles for the adapter. The count 2 passed beside them matches this array's length, so
     * the two must change together.
     */
    private CharSequence Titles[] = {"Workout", "Schedule"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Titles, 2));
    }
}
