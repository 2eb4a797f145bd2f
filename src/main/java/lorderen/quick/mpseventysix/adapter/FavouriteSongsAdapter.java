/*
 * Shows a list of SongDetail rows with title, artist and album art, and gives the song
 * MediaController reports as playing a dark background. Tapping a row starts that song through
 * MediaController, tells MainActivity the list and position, and rebinds all rows so the highlight
 * moves. The overflow button passes the song and the isFav flag to MainActivity.showMenuMore. The
 * adapter holds the caller's list by reference, so changes made to it elsewhere appear only after
 * a notify call.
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

public class FavouriteSongsAdapter extends RecyclerView.Adapter<FavouriteSongsAdapter.ViewHolder> {
    private ArrayList<SongDetail> songList;
    MainActivity activity;
    boolean isFav;

    public FavouriteSongsAdapter(MainActivity activity, boolean isFav, ArrayList<SongDetail> songList) {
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
                activity.showMenuMore(holder.ibMore, songList.get(position), isFav);
            }
        });
        holder.ibMore.setSelected(true);

        // Rows are matched by getId equality. When nothing is playing, every row is set
        // transparent, which also clears a highlight left on a recycled row.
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
                // Playback is requested before the check below so that the comparison can see the
                // tapped song as the playing one.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);

                if (MediaController.getInstance().getPlayingSongDetail() != null) {

                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId()) {
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    } else {
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    }

                    // This listener only changes its own holder, so rebinding every row is what
                    // clears the highlight from the previously playing row.
                    notifyDataSetChanged();
                }
            }
        });
        holder.item.setSelected(true);

        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        String contentURI= "content://media/external/audio/media/"+songList.get(position).getId()+"/albumart";

        // ic_list_song shows while the image loads and stays if the URI yields no image.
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
