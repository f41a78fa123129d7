/*
 * Shows the workout choices as a list and turns taps on a row into an instruction dialog or a
 * workout screen. onCreate builds three FitnessModel entries from parallel arrays. onCreateView
 * then inflates the layout, sets up the RecyclerView and hands the list to a FitnessAdapter whose
 * listeners map the tapped row position to an action. The instruction listener opens one of three
 * dialogs, and the start listener opens FitPrepareActivity for row 0 or AbsPrepareActivity for row
 * 1, passing the text to show as extras. The list has to be filled before onCreateView runs, and
 * the fragment lifecycle ensures this by calling onCreate first.
 */
package com.obnemex.workoutfitness.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnemex.workoutfitness.R;
import com.obnemex.workoutfitness.abcactivity.AbsPrepareActivity;
import com.obnemex.workoutfitness.adapter.FitnessAdapter;
import com.obnemex.workoutfitness.model.FitnessModel;
import com.obnemex.workoutfitness.pushupactivity.FitPrepareActivity;
import com.obnemex.workoutfitness.util.DividerItemListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class WorkOutTabFragment extends Fragment {
    FitnessModel fitness;
    FitnessAdapter fitnessAdapter;
    List<FitnessModel> fitnessList = new ArrayList<FitnessModel>();
    RecyclerView.LayoutManager layoutManager = null;
    RecyclerView recyclerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData();
    }

    public void setData() {
        // A fresh list replaces the field's initial one. The adapter created later keeps this
        // reference, so rebuilding the list after onCreateView would leave the adapter on the old
        // list.
        fitnessList = new ArrayList<FitnessModel>();
        String[] title = new String[]{"Push Up", "Abs", "Leg"};
        String[] start = new String[]{"Let's Go", "Let's Go", "Unlock"};
        String[] des = new String[]{"Prove to aid weight loss and get a handsome body with Push Up Training Methods in 10mn", "Get Sexy, flat and firm abdominal muscles using effective Abs Training Methods", "Best exercises to tone legs and burn fat, a bodyweight program to have thin thighs at home that can be done without equipment, wherever you want."
        };
        int[] img = new int[]{R.drawable.ic_pushup, R.drawable.ic_abs,
                R.drawable.ic_legs_lock};
        // The four arrays are read by the same index, so row i takes title[i], des[i], start[i]
        // and img[i]. They must stay as long as title, which drives the loop.
        for (int i = 0; i < title.length; i++) {
            fitness = new FitnessModel();
            fitness.setTitle(title[i]);
            fitness.setDes(des[i]);
            fitness.setStart(start[i]);
            fitness.setUrlImage(img[i]);
            fitnessList.add(fitness);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Final so that the anonymous listeners below can capture it when they call the dialog
        // methods.
        final View rootView = inflater.inflate(
                R.layout.fragment_workout_tab, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv);
        // A fixed size lets RecyclerView skip re-measuring itself when items change, because item
        // changes do not alter its own size.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemListView(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        fitnessAdapter = new FitnessAdapter(getActivity(), fitnessList);
        fitnessAdapter.setOnTxtInsClickListener(new FitnessAdapter.OnTxtInsClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                // Row positions follow setData's order: 0 is push up, 1 is abs and 2 is leg. Any
                // other position does nothing.
                if (position == 0) {
                    popupInstructionPush(rootView);
                } else if (position == 1) {
                    popupInstructionAbs(rootView);
                } else if (position == 2) {
                    popupInstructionLeg(rootView);
                }


            }

        });
        fitnessAdapter.setOnTxtStartClickListener(new FitnessAdapter.OnTxtStartClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), FitPrepareActivity.class);
                    // detectfit 0 makes FitPrepareActivity use its first countdown length and open
                    // round 1 when the countdown ends; the three strings fill its header text
                    // views.
                    intent.putExtra("detectfit", 0);
                    intent.putExtra("txtprepare", "Prepare To Go !!!");
                    intent.putExtra("txtstart", "Start With Push Up");
                    intent.putExtra("txtround", "Round 1 of 5");
                    startActivity(intent);
                }else if (position == 1) {
                    Intent intent = new Intent(getActivity(), AbsPrepareActivity.class);
                    intent.putExtra("detectfit", 0);
                    intent.putExtra("txtprepare", "Prepare To Go !!!");
                    intent.putExtra("txtstart", "Start With Abs");
                    intent.putExtra("txtround", "Round 1 of 5");
                    startActivity(intent);
                }
            }
        });
        // An empty listener is still registered because the adapter calls this listener whenever
        // the last row binds.
        fitnessAdapter.setOnEndListListener(new FitnessAdapter.OnEndListListener() {
            @Override
            public void onRequestedLastItem() {

            }
        });
        recyclerView.setAdapter(fitnessAdapter);
        return rootView;
    }

    public void popupInstructionPush(View view) {
        // Builds a dialog around dialog_pushup. The layout is inflated with no parent because the
        // AlertDialog supplies its own container, and Done only cancels the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_pushup, null);

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * Same dialog as popupInstructionPush, showing dialog_abs.
     */
    public void popupInstructionAbs(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_abs, null);

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * Same dialog again, showing dialog_leg.
     */
    public void popupInstructionLeg(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_leg, null);

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
        dialogBuilder.create().show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
