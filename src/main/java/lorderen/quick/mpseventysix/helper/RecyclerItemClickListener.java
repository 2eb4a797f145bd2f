package lorderen.quick.mpseventysix.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// SKELETON: to be written (issue 5).
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
    }
}
