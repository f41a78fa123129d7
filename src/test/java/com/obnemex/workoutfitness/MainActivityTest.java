/*
 * Checks the launched main screen: the application singleton, the toolbar, the two-page pager with
 * its Workout and Schedule tab titles, and the three-row workout list on the first page. A second
 * test checks the schedule page after switching to it. shownFragment picks the page the pager
 * marks as visible to the user, so the checks follow the pager rather than the fragment manager's
 * order.
 */
package com.obnemex.workoutfitness;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obnemex.workoutfitness.adapter.ViewPagerAdapter;
import com.obnemex.workoutfitness.fragment.ScheduleTabFragment;
import com.obnemex.workoutfitness.fragment.WorkOutTabFragment;
import com.obnemex.workoutfitness.util.AppController;
import com.obnemex.workoutfitness.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The pager gives only its current page a true user-visible hint, so the first
            // fragment with that hint is the one shown. The method returns null when no fragment
            // is marked.
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsWithToolbarAndTheWorkoutAndScheduleTabs() {
        MainActivity main = launch();

        // AppController stores its instance in onCreate, so the running application must be that
        // same object.
        assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());
        assertEquals("com.obnemex.workoutfitness", Constants.your_appsPackage);
        assertNotNull(main.getSupportActionBar());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof ViewPagerAdapter);
        assertEquals(2, pager.getAdapter().getCount());
        // The tab strip is read as the pager's first child. Only membership of the titles is
        // checked, because the strip also holds text slots for the neighbouring pages.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Workout") && titles.contains("Schedule"));
        assertTrue(shownFragment(main) instanceof WorkOutTabFragment);
        assertEquals(3, list(main).getAdapter().getItemCount());
    }

    @Test
    public void secondTabShowsTheSchedule() {
        MainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        // Switching pages posts work, and idling the looper lets the pager update the visible
        // hints before shownFragment runs.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = shownFragment(main);
        assertTrue(shown instanceof ScheduleTabFragment);
        // The schedule page's root view is itself the text view that shows this string.
        assertEquals(main.getString(R.string.schedule),
                ((TextView) shown.getView()).getText().toString());
    }
}
