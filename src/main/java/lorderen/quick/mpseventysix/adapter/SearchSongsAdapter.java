/*
 * Lists SongDetail rows with title, artist and album art, and narrows them with a case-insensitive
 * title search. The full list is kept in secondary and the shown list in songList. getFilter
 * builds its matches from secondary, and publishResults swaps songList, so positions in click
 * listeners refer to the filtered list. Tapping a row starts that song through MediaController,
 * tells MainActivity the list and position, and rebinds all rows so the dark highlight follows the
 * playing song. The overflow button passes the song and isFav to MainActivity.showMenuMore.
 */
package lorderen.quick.mpseventysix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.mediaControl.MediaController;
import lorderen.quick.mpseventysix.model.SongDetail;

public class SearchSongsAdapter extends RecyclerView.Adapter<SearchSongsAdapter.ViewHolder> implements Filterable {

    private ArrayList<SongDetail> songList;
    MainActivity activity;
    boolean isFav;
    /**
     * This is the unfiltered source list. Filtering always reads from it, so each new query
     * searches the whole list rather than the previous result.
     */
    private ArrayList<SongDetail> secondary;

    public SearchSongsAdapter(MainActivity activity,boolean isFav,ArrayList<SongDetail> songList) {
        this.activity = activity;
        this.isFav = isFav;
        this.songList = songList;
        // Both fields start as the same list object; only publishResults later points songList at
        // another list.
        this.secondary = songList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_songs, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes the current songList, which after filtering is the filtered
                // list, not the original.
                activity.showMenuMore(holder.ibMore, songList.get(position),isFav);
            }
        });
        holder.ibMore.setSelected(true);

        // When nothing is playing, every row is set transparent, which clears any highlight
        // carried over on a recycled row.
        if (MediaController.getInstance().getPlayingSongDetail() != null) {
            if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId()) {
                holder.itemView.setBackgroundResource(R.color.transDark200);
            } else {
                holder.itemView.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            holder.itemView.setBackgroundResource(android.R.color.transparent);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback starts first, as in the other song adapters, so the highlight below
                // follows the tapped song.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);

                if (MediaController.getInstance().getPlayingSongDetail() != null) {

                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId()) {
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    } else {
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    }
                    // Rebinding all rows clears the highlight from the previously playing row,
                    // which this listener cannot reach.
                    notifyDataSetChanged();
                }
            }
        });
        holder.item.setSelected(true);


        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        String contentURI= "content://media/external/audio/media/"+songList.get(position).getId()+"/albumart";

        Glide.with(activity).load(contentURI).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(holder.songThumb);

    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both the query and the titles are lowercased, so "ROCK" matches a title "Rock
                // Song".
                CharSequence s = charSequence.toString().toLowerCase();

                FilterResults filterResults = new FilterResults();

                // An empty query returns the secondary list object itself, which restores the
                // unfiltered view.
                if (s.toString().length() > 0) {

                    ArrayList<SongDetail> founded = new ArrayList<>();
                    // This is a substring match on titles only; artists are not searched. For
                    // example, the query "lo" keeps "Hello" and "Lonely" but drops "Rain".
                    for (SongDetail item : secondary) {
                        if (item.getTitle().toLowerCase().contains(s))
                            founded.add(item);
                    }

                    filterResults.values = founded;
                    filterResults.count = founded.size();

                } else {
                    filterResults.values = secondary;
                    filterResults.count = secondary.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the UI thread after performFiltering. The cast is unchecked, but
                // both branches above store an ArrayList<SongDetail>.
                songList = (ArrayList<SongDetail>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton ibMore;
        ImageView songThumb;
        TextView songTitle, songArtistName;
        Button item;

        public ViewHolder(View itemView) {
            super(itemView);
            ibMore = itemView.findViewById(R.id.li_ib_more);
            songThumb = itemView.findViewById(R.id.songThumb);
            songTitle = itemView.findViewById(R.id.songTitle);
            songArtistName = itemView.findViewById(R.id.songArtistName);
            item = itemView.findViewById(R.id.item);
        }
    }
}
