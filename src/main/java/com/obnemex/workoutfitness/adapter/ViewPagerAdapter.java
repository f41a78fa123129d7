/*
 * Supplies a ViewPager's tabs: position 0 gets a new WorkOutTabFragment and every other position a
 * new ScheduleTabFragment, with titles taken from the given array. The tab count comes from the
 * constructor, so the title array needs at least that many entries for getPageTitle to find each
 * title.
 */
package com.obnemex.workoutfitness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnemex.workoutfitness.fragment.ScheduleTabFragment;
import com.obnemex.workoutfitness.fragment.WorkOutTabFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence Titles[];
    private int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTab) {
        super(fm);
        Titles = mTitles;
        NumbOfTabs = mNumbOfTab;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new WorkOutTabFragment();
        } else {
            fragment = new ScheduleTabFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
