package lorderen.quick.mpseventysix.mediaControl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.model.SongDetail;

/**
 * The playlist, the last song played and the favourites, kept in SharedPreferences as JSON so a
 * restart finds them again.
 */
public class MusicPreference {
    /** The playlist that updateTitle made current; saved with the song that starts. */
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    private static final String PLAYLIST = "playlist", LAST_SONG = "lastSong", FAVORITES = "favorites";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    /** A new list read from the stored playlist, so callers may change it freely. */
    public static ArrayList<SongDetail> getPlaylist(Context context) {
        return read(context, PLAYLIST);
    }

    /** The last song played, or null when none has been. */
    public static SongDetail getLastSong(Context context) {
        ArrayList<SongDetail> last = read(context, LAST_SONG);
        return last.isEmpty() ? null : last.get(0);
    }

    static void saveLastSong(Context context, SongDetail song) {
        ArrayList<SongDetail> last = new ArrayList<>();
        last.add(song);
        get(context).edit().putString(PLAYLIST, write(playlist)).putString(LAST_SONG, write(last)).apply();
    }

    static ArrayList<SongDetail> getFavorites(Context context) {
        return read(context, FAVORITES);
    }

    static void setFavorites(Context context, ArrayList<SongDetail> favorites) {
        get(context).edit().putString(FAVORITES, write(favorites)).apply();
    }

    private static ArrayList<SongDetail> read(Context context, String key) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(get(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                songs.add(new SongDetail(o.getLong("id"), o.getString("title"), o.getString("artist"), o.getString("path")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return songs;
    }

    private static String write(ArrayList<SongDetail> songs) {
        JSONArray array = new JSONArray();
        try {
            for (SongDetail song : songs) {
                array.put(new JSONObject().put("id", song.getId()).put("title", song.getTitle())
                        .put("artist", song.getArtist()).put("path", song.getPath()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
