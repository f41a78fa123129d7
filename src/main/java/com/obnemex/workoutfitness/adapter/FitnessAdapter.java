/*
 * Binds a list of FitnessModel entries to fitness_list_item rows in a RecyclerView and reports
 * taps back to the host through listener interfaces. The host passes the list to the constructor
 * and registers listeners through the setters before the list is shown. onBindViewHolder copies a
 * model's image, title, description and start text into an RVHolder, and calls OnEndListListener
 * when the last row is bound. Each RVHolder listens to its own instruction and start text views
 * and forwards taps, with the row position, to the matching listener.
 */
package com.obnemex.workoutfitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obnemex.workoutfitness.R;
import com.obnemex.workoutfitness.model.FitnessModel;
import com.obnemex.workoutfitness.util.AppController;

import java.util.List;

public class FitnessAdapter extends RecyclerView.Adapter<FitnessAdapter.RVHolder> {
    private ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private List<FitnessModel> fitnessList;
    /**
     * Scratch reference that each bind overwrites, so it holds whichever model was bound last
     * rather than the model of any given row.
     */
    private FitnessModel fitnessModel;
    private Activity activity;
    private OnTxtInsClickListener onTxtInsClickListener;
    private OnTxtStartClickListener onTxtStartClickListener;
    private OnRvClickListener onRvClickListener;
    private OnEndListListener onEndListListener;

    /**
     * Keeps the caller's list by reference, so the host can change that list and notify the
     * adapter without passing it in again.
     */
    public FitnessAdapter(Activity activity, List<FitnessModel> fitnessList) {
        this.fitnessList = fitnessList;
        this.activity = activity;
    }

    @Override
    public RVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fitness_list_item, parent, false);
        return new RVHolder(view);
    }

    @Override
    public void onBindViewHolder(RVHolder holder, int position) {
        fitnessModel = fitnessList.get(position);
        // getUrlImage yields a drawable resource id, so the image comes from app resources.
        holder.img.setImageResource(fitnessModel.getUrlImage());
        holder.txtTitle.setText(fitnessModel.getTitle());
        holder.txtDes.setText(fitnessModel.getDes());
        holder.txtStart.setText(fitnessModel.getStart());
        // The row keeps its model as a tag so that code holding only the view can read the model
        // back.
        holder.itemView.setTag(fitnessModel);
        // Fires on every bind of the final position, not just the first: with three items, each
        // bind of position 2 calls the listener, including after scrolling back down.
        if (position == getItemCount() - 1) {
            onEndListListener.onRequestedLastItem();
        }
    }

    @Override
    public int getItemCount() {
        return fitnessList.size();
    }

    public void setOnTxtInsClickListener(OnTxtInsClickListener onTxtInsClickListener) {
        this.onTxtInsClickListener = onTxtInsClickListener;
    }

    public void setOnTxtStartClickListener(OnTxtStartClickListener onTxtStartClickListener) {
        this.onTxtStartClickListener = onTxtStartClickListener;
    }

    public void setOnRvClickListener(OnRvClickListener onRvClickListener) {
        this.onRvClickListener = onRvClickListener;
    }

    public void setOnEndListListener(OnEndListListener onEndListListener) {
        this.onEndListListener = onEndListListener;
    }

    public interface OnTxtInsClickListener {
        public void onRvClick(View view, int position);
    }

    public interface OnTxtStartClickListener {
        public void onRvClick(View view, int position);
    }

    public interface OnRvClickListener {
        public void onRvClick(View view, int position);
    }

    public interface OnEndListListener {
        public void onRequestedLastItem();
    }

    public class RVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle, txtDes, txtIns, txtStart;
        ImageView img;
        LinearLayout linearLayout;

        public RVHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTile);
            txtDes = (TextView) itemView.findViewById(R.id.txtDes);
            txtIns = (TextView) itemView.findViewById(R.id.txtInt);
            txtStart = (TextView) itemView.findViewById(R.id.txtStart);
            img = (ImageView) itemView.findViewById(R.id.thumbnail);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layoutArticleListItem);
            txtIns.setOnClickListener(this);
            txtStart.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Taps are told apart by view identity. Only txtIns and txtStart register this holder,
            // and each passes the holder's current position to its own listener.
            if (v == txtIns) {
                onTxtInsClickListener.onRvClick(v, getPosition());
            } else if (v == txtStart) {
                onTxtStartClickListener.onRvClick(v, getPosition());
            }
        }
    }
}
