package lorderen.quick.mpseventysix.mediaControl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.application.ApplicationDMPlayer;
import lorderen.quick.mpseventysix.dbHelper.PresetDBHelper;
import lorderen.quick.mpseventysix.helper.Constants;
import lorderen.quick.mpseventysix.model.Presets;
import lorderen.quick.mpseventysix.model.SongDetail;

/**
 * Plays songs on the one static player, keeps the favourites, drives the equalizer and shows the
 * playback notification while a song is current.
 */
public class MediaController {
    /** Created by MainActivity; reset and reused for every song, so its audio session stays. */
    public static MediaPlayer audioPlayer;
    private static MediaController instance;
    private static final String CHANNEL = "playback";
    private static final int NOTIFICATION_ID = 1;

    public AudioManager audioManager;
    public Equalizer mEqualizer;
    private SongDetail playingSong;
    /** Whether playingSong is loaded into the player, ready to start. */
    private boolean ready;
    /** True while nothing plays by choice: before the first song, after pause and after close. */
    private boolean paused = true;

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public SongDetail getPlayingSongDetail() {
        return playingSong;
    }

    public boolean isAudioPaused() {
        return paused;
    }

    /**
     * Plays song from its path, or resumes it when it is the current song; the song already
     * playing keeps going.
     */
    public void playAudio(SongDetail song) {
        if (!isReady(song) && !load(song)) {
            return;
        }
        if (!audioPlayer.isPlaying()) {
            audioPlayer.start();
        }
        paused = false;
        changed();
    }

    /**
     * Pauses the current song. Another song becomes current and ready without playing.
     */
    public void pauseAudio(SongDetail song) {
        if (isReady(song)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        } else if (!load(song)) {
            return;
        }
        paused = true;
        changed();
    }

    /** Stops the player and takes the notification away; the song stays current. */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        audioPlayer.reset();
        ready = false;
        paused = true;
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    /** Adds song to the favourites when fav is 1, and removes it when fav is 0. */
    public void storeFavoritePlay(Context context, SongDetail song, int fav) {
        ArrayList<SongDetail> favorites = MusicPreference.getFavorites(context);
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getId() == song.getId()) {
                favorites.remove(i);
            }
        }
        if (fav == 1) {
            favorites.add(song);
        }
        MusicPreference.setFavorites(context, favorites);
    }

    /**
     * Applies the five band levels of the preset whose id is presetId; another number changes no
     * level. The equalizer of the player's session is made here when first needed.
     */
    public void setEqualizer(int presetId) {
        if (mEqualizer == null) {
            mEqualizer = new Equalizer(0, audioPlayer.getAudioSessionId());
            mEqualizer.setEnabled(true);
        }
        for (Presets preset : PresetDBHelper.getInstance(ApplicationDMPlayer.applicationContext).getPresets()) {
            if (preset.getPresetId() == presetId) {
                String[] levels = {preset.getPreset1(), preset.getPreset2(), preset.getPreset3(), preset.getPreset4(), preset.getPreset5()};
                for (short band = 0; band < levels.length && band < mEqualizer.getNumberOfBands(); band++) {
                    mEqualizer.setBandLevel(band, Short.parseShort(levels[band]));
                }
            }
        }
    }

    private boolean isReady(SongDetail song) {
        return ready && playingSong != null && playingSong.getId() == song.getId();
    }

    /** Makes song current and prepared. */
    private boolean load(SongDetail song) {
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(song.getPath());
            audioPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.v("MediaController", "cannot play " + song.getPath() + ": " + e);
            ready = false;
            return false;
        }
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ApplicationDMPlayer.mainActivity.playNextSong(ApplicationDMPlayer.mainActivity);
            }
        });
        playingSong = song;
        ready = true;
        return true;
    }

    /** Saves the current song and the playlist as the last played, and shows the notification. */
    private void changed() {
        Context context = ApplicationDMPlayer.applicationContext;
        MusicPreference.saveLastSong(context, playingSong);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Playback", android.app.NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_list_song)
                .setContentTitle(playingSong.getTitle())
                .setContentText(playingSong.getArtist())
                .setOngoing(!paused)
                .addAction(R.drawable.ic_bt_prev, "Previous", action(context, "previous", 1))
                .addAction(R.drawable.ic_bt_play, "Play", action(context, "play", 2))
                .addAction(R.drawable.ic_bt_pause, "Pause", action(context, "pause", 3))
                .addAction(R.drawable.ic_bt_next, "Next", action(context, "next", 4))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action(context, "close", 5))
                .build();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }

    private static PendingIntent action(Context context, String mode, int requestCode) {
        Intent intent = new Intent(Constants.PLAY_OPTION).putExtra(Constants.PLAY_MODE, "quick.mpseventysix.musicplayer." + mode);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
