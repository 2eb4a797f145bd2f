/*
 * Fills GroupFragment with the media store's album table, album names, song counts and the album
 * icon. Each album's art comes from the album-art content URI built from its id, and a tap opens
 * MainActivity's single-album view.
 */
package lorderen.quick.mpseventysix.fragment;

import android.provider.MediaStore;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;

/**
 * The albums tab.
 */
public class AlbumsFragment extends GroupFragment {
    public AlbumsFragment() {
        super(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS, R.drawable.ic_list_album);
    }

    @Override
    String art(long id) {
        return "content://media/external/audio/albumart/" + id;
    }

    @Override
    void open(MainActivity activity, long id, String name, String art) {
        activity.showSingleAlbum(id, name, art);
    }
}
