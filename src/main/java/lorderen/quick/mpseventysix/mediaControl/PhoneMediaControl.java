/*
 * Queries songs for a tab and passes them to a single static listener. loadMusicList runs on the
 * caller's thread. It builds the list from the stored favourites or from a media store query
 * filtered by album or artist id, then calls the listener before returning. Callers set the
 * listener first, and setting it again replaces the previous one.
 */
package lorderen.quick.mpseventysix.mediaControl;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.model.SongDetail;

/**
 * Reads songs from the device's media store and hands them to the one listener set, before
 * loadMusicList returns.
 */
public class PhoneMediaControl {
    public enum SongLoadFor {
        All, Favorite, Album, Artists
    }

    public interface PhoneMediaControlInterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    private static final PhoneMediaControl instance = new PhoneMediaControl();
    /**
     * Holds one listener at a time. When it is null, loaded songs are built and then dropped.
     */
    private static PhoneMediaControlInterface phoneMediaControlInterface;

    public static PhoneMediaControl getInstance() {
        return instance;
    }

    public static void setPhoneMediaControlInterface(PhoneMediaControlInterface listener) {
        phoneMediaControlInterface = listener;
    }

    /**
     * All gives every song, Album those of album id, Artists those of artist id and Favorite the
     * stored favourites.
     */
    public void loadMusicList(Context context, long id, SongLoadFor loadFor, String path) {
        ArrayList<SongDetail> songs;
        // Favourites come from SharedPreferences rather than the media store, so id plays no part
        // here.
        if (loadFor == SongLoadFor.Favorite) {
            songs = MusicPreference.getFavorites(context);
        } else {
            // The IS_MUSIC filter keeps only files the media store marks as music, leaving out
            // other audio.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String[] args = null;
            if (loadFor == SongLoadFor.Album) {
                // The id is bound as a selection argument instead of being concatenated. For Album
                // with id 12, the selection becomes is_music != 0 AND album_id = ? with the
                // argument "12".
                selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
                args = new String[]{String.valueOf(id)};
            } else if (loadFor == SongLoadFor.Artists) {
                selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?";
                args = new String[]{String.valueOf(id)};
            }
            songs = new ArrayList<>();
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                    selection, args, MediaStore.Audio.Media.TITLE + " ASC");
            // ContentResolver.query can return null. The list then stays empty and the listener
            // still receives it.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The indexes follow the projection: 0 is the id, 1 the title, 2 the artist
                    // and 3 the file path, which MediaController plays from.
                    songs.add(new SongDetail(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                }
                cursor.close();
            }
        }
        if (phoneMediaControlInterface != null) {
            phoneMediaControlInterface.loadSongsComplete(songs);
        }
    }
}
