/*
 * Reads and writes a few settings in the private "player" SharedPreferences file. Each setter uses
 * apply, which updates the in-memory values at once and writes to disk in the background, so a get
 * right after a set sees the new value.
 */
package lorderen.quick.mpseventysix.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the screens keep across restarts, in one SharedPreferences file.
 */
public class Pref {
    private static final String FIRST = "first", PRESET = "preset", THEME = "theme", POSITION = "position", LIST_SIZE = "listSize";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public static boolean getFirst(Context context) {
        // Defaults to true, so a fresh install reads as a first launch until setFirst(false) is
        // called.
        return get(context).getBoolean(FIRST, true);
    }

    public static void setFirst(Context context, boolean first) {
        get(context).edit().putBoolean(FIRST, first).apply();
    }

    public static int getPreset(Context context) {
        // Returns 0 when never set. In setEqualizer, id 0 matches no preset, because preset ids
        // start at 1, so the levels stay unchanged.
        return get(context).getInt(PRESET, 0);
    }

    public static void setPreset(Context context, int preset) {
        get(context).edit().putInt(PRESET, preset).apply();
    }

    public static int getTheme(Context context) {
        // An index into AppController.themes; the default 0 picks the first theme.
        return get(context).getInt(THEME, 0);
    }

    public static void setTheme(Context context, int theme) {
        get(context).edit().putInt(THEME, theme).apply();
    }

    public static int getPosition(Context context) {
        return get(context).getInt(POSITION, 0);
    }

    public static void setPosition(Context context, int position) {
        get(context).edit().putInt(POSITION, position).apply();
    }

    public static void setListSize(Context context, int listSize) {
        get(context).edit().putInt(LIST_SIZE, listSize).apply();
    }
}
