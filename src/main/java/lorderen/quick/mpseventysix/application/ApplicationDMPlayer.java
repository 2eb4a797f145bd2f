package lorderen.quick.mpseventysix.application;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.model.SongDetail;

/**
 * The application. Its static fields are the state that MainActivity shares with the media layer.
 */
public class ApplicationDMPlayer extends Application {
    public static Context applicationContext;
    public static MediaPlayer mediaPlayer;
    public static MainActivity mainActivity;
    public static int position;
    public static ArrayList<SongDetail> songsList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
