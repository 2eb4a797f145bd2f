/*
 * Keeps observer lists keyed by event id in a SparseArray on one eagerly created instance.
 * Removing from an id that has no list, or removing an observer that is not registered, does
 * nothing.
 */
package lorderen.quick.mpseventysix.mediaControl;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The app's registry of observers of the player's events, by event id.
 */
public class NotificationManager {
    public static final int audioDidReset = 1;
    public static final int audioPlayStateChanged = 2;
    public static final int audioDidStarted = 3;
    public static final int audioProgressDidChanged = 4;
    public static final int newaudioloaded = 5;

    private static final NotificationManager instance = new NotificationManager();
    private final SparseArray<ArrayList<Object>> observers = new SparseArray<>();

    public static NotificationManager getInstance() {
        return instance;
    }

    public void removeObserver(Object observer, int id) {
        ArrayList<Object> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }
}
