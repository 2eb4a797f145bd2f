/*
 * Shows each preset name from PresetDBHelper as a single-line system list row. The list is read
 * once in the constructor, so presets added or changed later appear only in a new adapter.
 */
package lorderen.quick.mpseventysix.adapter;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.dbHelper.PresetDBHelper;
import lorderen.quick.mpseventysix.model.Presets;

/**
 * The stored presets by name in id order, so a row's position plus one is its preset id.
 */
public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.ViewHolder> {
    private final ArrayList<Presets> presets;

    public PresetsAdapter(Context context, Equalizer equalizer) {
        presets = PresetDBHelper.getInstance(context).getPresets();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(presets.get(position).getPresetName());
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    /**
     * Holds nothing beyond the row view, since the single text is reached through itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
