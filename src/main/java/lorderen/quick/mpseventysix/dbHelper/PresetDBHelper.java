/*
 * Keeps equalizer presets in a single-table SQLite database reached through one shared helper.
 * onCreate only makes the empty table. dumpData fills it with the ten standard presets, and
 * getPresets reads every row back into Presets objects in id order. MediaController and
 * PresetsAdapter both read through getPresets, and the adapter's position-plus-one mapping depends
 * on ids starting at 1 with no gaps.
 */
package lorderen.quick.mpseventysix.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.model.Presets;

/**
 * The equalizer presets in one SQLite table, shaped like Presets: id, name, five band levels in
 * millibels kept as strings, and opt.
 */
public class PresetDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "presets";
    /** Name and the five band levels of each standard preset; its id is its index plus one. */
    private static final String[][] PRESETS = {
            {"Normal", "300", "0", "0", "0", "300"},
            {"Classical", "500", "300", "-200", "400", "400"},
            {"Dance", "600", "0", "200", "400", "100"},
            {"Flat", "0", "0", "0", "0", "0"},
            {"Folk", "300", "0", "0", "200", "-100"},
            {"Heavy Metal", "400", "100", "900", "300", "0"},
            {"Hip Hop", "500", "300", "0", "100", "300"},
            {"Jazz", "400", "200", "-200", "200", "500"},
            {"Pop", "-100", "200", "500", "100", "-200"},
            {"Rock", "500", "300", "-100", "300", "500"}
    };
    /**
     * Shared by every caller, so all of them use one open database.
     */
    private static PresetDBHelper instance;

    private PresetDBHelper(Context context) {
        super(context, "presets.db", null, 1);
    }

    public static PresetDBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the long-lived singleton holds no activity.
            instance = new PresetDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Band levels are stored as TEXT, so readers must parse them; MediaController uses
        // Short.parseShort. The column order matters, because getPresets reads the columns by
        // index 0 to 7.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, preset1 TEXT, preset2 TEXT, preset3 TEXT, preset4 TEXT, preset5 TEXT, opt INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes the standard presets with ids from 1. */
    public void dumpData() {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < PRESETS.length; i++) {
            ContentValues values = new ContentValues();
            // Ids are fixed, so on a repeated dumpData the insert hits an existing primary key.
            // SQLiteDatabase.insert then returns -1 instead of throwing, and the stored rows stay
            // as they were.
            values.put("id", i + 1);
            values.put("name", PRESETS[i][0]);
            // band runs from 1 to 5 because column 0 of each PRESETS row is the name. For example,
            // the Rock row puts 500 into preset1 and -100 into preset3.
            for (int band = 1; band <= 5; band++) {
                values.put("preset" + band, PRESETS[i][band]);
            }
            values.put("opt", 0);
            db.insert(TABLE, null, values);
        }
    }

    /** The stored presets in id order. */
    public ArrayList<Presets> getPresets() {
        ArrayList<Presets> presets = new ArrayList<>();
        // A null column list selects every column in table order, which the index reads below
        // depend on. Sorting by id keeps each list position equal to id minus 1.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            presets.add(new Presets(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7)));
        }
        cursor.close();
        return presets;
    }
}
