/*
 * Checks the workout list on the first page. It covers each row's title, description, start label
 * and thumbnail, the divider decoration spacing the rows, the instruction dialog each row opens,
 * and that the locked leg row starts nothing. Rows are read after AppTest lays the list out at 480
 * by 1600, so all three are bound. findText searches a dialog's view tree depth first for a text
 * view showing exactly the wanted string.
 */
package com.obnemex.workoutfitness;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.workoutfitness.util.DividerItemListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkoutListTest extends AppTest {

    @Test
    public void listsThreeProgramsDividedByTheThemeDivider() {
        MainActivity main = launch();
        RecyclerView list = list(main);

        String[][] rows = {{"Push Up", "Push Up Training", "Let's Go"},
                {"Abs", "Abs Training", "Let's Go"}, {"Leg", "thin thighs", "Unlock"}};
        int[] images = {R.drawable.ic_pushup, R.drawable.ic_abs, R.drawable.ic_legs_lock};
        // Descriptions are matched by containment and the other texts exactly, while each
        // thumbnail is compared by the drawable resource it was created from.
        for (int row = 0; row < 3; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(rows[row][0], ((TextView) item.findViewById(R.id.txtTile)).getText().toString());
            assertTrue(((TextView) item.findViewById(R.id.txtDes)).getText().toString().contains(rows[row][1]));
            assertEquals(rows[row][2], ((TextView) item.findViewById(R.id.txtStart)).getText().toString());
            assertEquals(images[row], shadowOf(((ImageView) item.findViewById(R.id.thumbnail)).getDrawable())
                    .getCreatedFromResId());
        }
        // With 1600 pixels of height, all three rows are attached at once.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemListView);
        View first = list.getChildAt(0);
        // The divider's offset must leave a gap, so the second row starts below the first row's
        // bottom.
        assertTrue(list.getChildAt(1).getTop() > first.getBottom());
    }

    @Test
    public void eachInstructionTextOpensItsOwnDialogThatDoneCloses() {
        MainActivity main = launch();
        String[] instructions = {main.getString(R.string.pushup_instruction),
                main.getString(R.string.abs_instruction), main.getString(R.string.leg_instruction)};
        for (int row = 0; row < 3; row++) {
            // Each row's instruction text opens a dialog, and the latest dialog must show that
            // row's own string somewhere in its view tree.
            rowText(main, row, R.id.txtInt).performClick();

            AlertDialog dialog = latestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(findText(dialog.getWindow().getDecorView(), instructions[row]));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the positive button's dismissal take effect before the dialog is checked
            // as closed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void unlockOnTheLegRowStartsNothing() {
        MainActivity main = launch();

        // tapStart returns null when the tap started no activity, so Unlock must open nothing.
        assertNull(tapStart(main, 2));
    }

    private static TextView findText(View view, String text) {
        // Depth first: a match at this view wins before any of its children are searched. The
        // method returns null when nothing in the tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
