package lorderen.quick.mpseventysix.fragment;

import android.provider.MediaStore;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.activity.MainActivity;

/**
 * The artists tab. Artists have no art of their own, so their thumb is the placeholder.
 */
public class ArtistsFragment extends GroupFragment {
    public ArtistsFragment() {
        super(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, R.drawable.ic_list_artist);
    }

    @Override
    String art(long id) {
        return null;
    }

    @Override
    void open(MainActivity activity, long id, String name, String art) {
        activity.showSingleArtist(id, name, art);
    }
}
