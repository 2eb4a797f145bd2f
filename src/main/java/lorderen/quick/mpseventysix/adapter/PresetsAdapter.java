package lorderen.quick.mpseventysix.adapter;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// SKELETON: to be written (issue 5).
public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.ViewHolder> {
    public PresetsAdapter(Context context, Equalizer equalizer) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
