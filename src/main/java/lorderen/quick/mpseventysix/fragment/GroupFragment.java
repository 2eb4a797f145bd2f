/*
 * Shared list screen for the artist and album tabs. A subclass supplies the table URI, the name
 * and count columns, the placeholder icon, and the art and open hooks. onCreateView queries the
 * table once and keeps the cursor, which the inline adapter reads row by row. onDestroyView closes
 * that cursor. On Marshmallow and later without storage permission, an empty list is returned and
 * no query runs.
 */
package lorderen.quick.mpseventysix.fragment;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.utils.PermissionUtils;

/**
 * A tab listing the rows of one media store table (artists or albums) with their song counts. A
 * tap opens the songs of that row.
 */
abstract class GroupFragment extends Fragment {
    private final Uri uri;
    private final String nameColumn, countColumn;
    private final int thumb;
    /**
     * The live cursor the adapter reads at bind time. It belongs to this fragment and stays open
     * until onDestroyView.
     */
    private Cursor cursor;

    GroupFragment(Uri uri, String nameColumn, String countColumn, int thumb) {
        this.uri = uri;
        this.nameColumn = nameColumn;
        this.countColumn = countColumn;
        this.thumb = thumb;
    }

    /** The art address of row id, or null when the table has none. */
    abstract String art(long id);

    /**
     * Called on a tap with the row's id, name and art address, so the subclass can open that row's
     * songs.
     */
    abstract void open(MainActivity activity, long id, String name, String art);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Returns before the query, leaving no adapter and a null cursor, which onDestroyView
        // checks for.
        if (PermissionUtils.isMarshmallow() && !PermissionUtils.isPermitted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return recyclerView;
        }
        // The projection fixes the column indexes that onBindViewHolder reads: 0 is _id, 1 is the
        // name and 2 is the count.
        cursor = getContext().getContentResolver().query(uri, new String[]{"_id", nameColumn, countColumn}, null, null, nameColumn + " ASC");
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_songs, parent, false);
                // The song row layout is reused, but its more button has no use for a group row.
                view.findViewById(R.id.li_ib_more).setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The one cursor is repositioned on every bind, so id and name are copied into
                // finals before the click listener captures them.
                cursor.moveToPosition(position);
                final long id = cursor.getLong(0);
                final String name = cursor.getString(1);
                int count = cursor.getInt(2);
                ((TextView) holder.itemView.findViewById(R.id.songTitle)).setText(name);
                ((TextView) holder.itemView.findViewById(R.id.songArtistName)).setText(count + (count == 1 ? " Song" : " Songs"));
                // The same thumb serves as placeholder and as error image, so a null art address
                // (artists) and missing album art both show the icon.
                Glide.with(GroupFragment.this).load(art(id)).error(thumb).placeholder(thumb).into((ImageView) holder.itemView.findViewById(R.id.songThumb));
                holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        open((MainActivity) getActivity(), id, name, art(id));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return cursor.getCount();
            }
        });
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is null when the permission check returned early.
        if (cursor != null) {
            cursor.close();
        }
    }
}
