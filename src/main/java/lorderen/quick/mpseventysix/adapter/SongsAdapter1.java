/*
 * Binds SongDetail rows of title, artist and album art, and supplies section labels to a
 * FastScrollRecyclerView, whose scroll bubble shows the label for the position in view. Tapping a
 * row plays that song through MediaController, reports the list and position to MainActivity, and
 * rebinds all rows so only the playing song's row keeps the dark background. The overflow button
 * passes the song and the isFav flag to MainActivity.showMenuMore. Apart from getSectionName,
 * binding works the same way as in SongsAdapter.
 */
package lorderen.quick.mpseventysix.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.mediaControl.MediaController;
import lorderen.quick.mpseventysix.model.SongDetail;

public class SongsAdapter1 extends RecyclerView.Adapter<SongsAdapter1.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    private ArrayList<SongDetail> songList;
    MainActivity activity;
    boolean isFav;

    /**
     * The list is kept by reference, so the section labels and the rows both come from the object
     * the caller holds.
     */
    public SongsAdapter1(MainActivity activity, boolean isFav, ArrayList<SongDetail> songList) {
        this.activity = activity;
        this.isFav = isFav;
        this.songList = songList;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {

        // The label is the first character of the title as written, and its case is not changed,
        // so "apple" and "Apple" give "a" and "A" as separate sections.
        return songList.get(position).getTitle().substring(0,1);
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
                // The song for the menu is read from songList when the button is clicked, using
                // the position bound to this row.
                activity.showMenuMore(holder.ibMore, songList.get(position), isFav);
            }
        });
        holder.ibMore.setSelected(true);

        // Only the playing song's row is highlighted; every other row, recycled ones included, is
        // cleared.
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
                // playAudio runs before the comparison so that the tapped song can already be the
                // one reported as playing.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);

                if (MediaController.getInstance().getPlayingSongDetail() != null) {

                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId()) {
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    } else {
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    }

                    // The full rebind resets the previously playing row, which this click handler
                    // does not update itself.
                    notifyDataSetChanged();
                }
            }
        });
        holder.item.setSelected(true);

        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        String contentURI= "content://media/external/audio/media/"+songList.get(position).getId()+"/albumart";

        // ic_list_song fills the thumbnail while the image loads and when the URI has no image.
        Glide.with(activity).load(contentURI).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(holder.songThumb);

    }

    @Override
    public int getItemCount() {
        return songList.size();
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
