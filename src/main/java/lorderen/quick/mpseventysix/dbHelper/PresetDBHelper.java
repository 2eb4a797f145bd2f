package lorderen.quick.mpseventysix.dbHelper;

import android.content.Context;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.model.Presets;

// SKELETON: to be written (issue 5).
public class PresetDBHelper {
    private static PresetDBHelper instance;

    public static PresetDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PresetDBHelper();
        }
        return instance;
    }

    public void dumbData() {
    }

    /** The stored presets in id order. */
    public ArrayList<Presets> getPresets() {
        return new ArrayList<>();
    }
}
