package lorderen.quick.mpseventysix.helper;

public class Constants {
    /** Broadcast action of the playback notification's buttons. */
    public static final String PLAY_OPTION = "quick.mpseventysix.musicplayer.PLAY_OPTION";
    /** Extra of PLAY_OPTION that names the button: play, pause, previous, next or close. */
    public static final String PLAY_MODE = "PLAY_MODE";
}
