/*
 * Inflates the schedule layout as this fragment's view without attaching it. The fragment
 * framework adds the returned view to the container itself, so attaching it here would add it
 * twice.
 */
package com.obnemex.workoutfitness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnemex.workoutfitness.R;

/**
 * The schedule tab: shows its own screen.
 */
public class ScheduleTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_tab, container, false);
    }
}
