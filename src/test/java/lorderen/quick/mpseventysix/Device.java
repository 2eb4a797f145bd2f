package lorderen.quick.mpseventysix;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;


import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.dbHelper.PresetDBHelper;
import lorderen.quick.mpseventysix.fragment.SongsFragment1;
import lorderen.quick.mpseventysix.mediaControl.MediaController;
import lorderen.quick.mpseventysix.mediaControl.MusicPreference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: the media store stand-in, songs that the player knows the
 * length of, storage permission, and the app's static state fresh for each test (Robolectric
 * keeps app classes loaded between tests).
 */
public class Device {
    public static void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        restart();
    }

    /** Drops the app's static state, as a new process starts without it; stored data stays. */
    public static void restart() throws Exception {
        reset(MediaController.class, "instance", null);
        reset(MediaController.class, "audioPlayer", null);
        reset(MusicPreference.class, "playlist", new ArrayList<>());
        reset(MainActivity.class, "songDetails", new ArrayList<>());
        reset(MainActivity.class, "position", 0);
        reset(SongsFragment1.class, "songsAdapter", null);
        reset(PresetDBHelper.class, "instance", null);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts a song of the given length into the media store and returns its id. */
    public static long addSong(String title, String artist, String album, String path, int ms) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        Application app = RuntimeEnvironment.getApplication();
        return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Launches MainActivity as Android does: create, start, resume, visible. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric's equalizer has a level range of [0, 0] and no level on a band never set;
        // a device's has +-15 dB and a level on every band.
        Equalizer equalizer = MediaController.getInstance().mEqualizer;
        equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE,
                ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).array());
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            try {
                equalizer.getBandLevel(band);
            } catch (RuntimeException e) {
                equalizer.setBandLevel(band, (short) 0);
            }
        }
        return controller;
    }
}
