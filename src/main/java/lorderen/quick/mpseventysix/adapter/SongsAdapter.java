/*
 * Binds a list of SongDetail rows for MainActivity, each showing title, artist and album art. A
 * tap on a row asks MediaController to play that song and tells MainActivity which list and
 * position are now current. It then calls notifyDataSetChanged, so every row checks again whether
 * its id matches the playing song. The overflow button passes the song and the isFav flag from the
 * constructor to MainActivity.showMenuMore. The adapter keeps the caller's list reference, so it
 * shows outside changes only after a notify call.
 */
package lorderen.quick.mpseventysix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.mediaControl.MediaController;
import lorderen.quick.mpseventysix.model.SongDetail;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder> {
    private ArrayList<SongDetail> songList;
    MainActivity activity;
    boolean isFav;

    /**
     * isFav is stored unchanged and only passed on to showMenuMore; this adapter draws rows the
     * same way whatever its value.
     */
    public SongsAdapter(MainActivity activity, boolean isFav, ArrayList<SongDetail> songList) {
        this.activity = activity;
        this.isFav = isFav;
        this.songList = songList;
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
                // The song is looked up in songList at click time, using the position bound to
                // this row.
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
                // Playback is requested first so that the id comparison below can treat the tapped
                // song as the playing one.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);

                if (MediaController.getInstance().getPlayingSongDetail() != null) {

                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId()) {
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    } else {
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    }

                    // Only this holder is updated directly, so the full rebind is what turns the
                    // previous row transparent again.
                    notifyDataSetChanged();
                }
            }
        });
        holder.item.setSelected(true);

        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        String contentURI= "content://media/external/audio/media/"+songList.get(position).getId()+"/albumart";

        // If there is no art for that id, Glide shows ic_list_song, the same drawable used as the
        // placeholder.
        Glide.with(activity).load(contentURI).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(holder.songThumb);

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the held list.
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
