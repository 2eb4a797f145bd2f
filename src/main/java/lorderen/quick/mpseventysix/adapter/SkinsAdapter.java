/*
 * Binds one cell for each entry in AppController.themes, loads that theme image into the cell, and
 * outlines the stored theme in white and all others in black. A tap passes the cell position to
 * SkinsActivity.setSkin, which stores it and calls notifyDataSetChanged, so every cell's
 * background is recomputed.
 */
package lorderen.quick.mpseventysix.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.SkinsActivity;
import lorderen.quick.mpseventysix.helper.AppController;
import lorderen.quick.mpseventysix.helper.Pref;

public class SkinsAdapter extends RecyclerView.Adapter<SkinsAdapter.ViewHolder> {

    private final SkinsActivity activity;

    public SkinsAdapter(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_themes, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set a colour because recycled cells keep their old background; for
        // example, with theme 2 stored, only position 2 turns white.
        if (position == Pref.getTheme(activity)) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.BLACK);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setSkin(position);
            }
        });
        // The root view of the inflated item is cast to ImageView, so list_item_themes must have
        // an ImageView as its root.
        Glide.with(activity).load(AppController.themes[position]).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return AppController.themes.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
