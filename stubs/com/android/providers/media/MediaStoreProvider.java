// Stand-in for the device's media store (content provider authority "media"), which Robolectric
// runs in the device's place: tests and the start example register it with
// Robolectric.setupContentProvider. It keeps audio rows in SQLite and answers only what the app asks.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

/**
 * Keeps audio rows in an in-memory SQLite database that ends with the provider, unlike the
 * device's media store, which keeps them on disk across runs.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, title TEXT,"
                + " artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, _data TEXT, mime_type TEXT,"
                + " _size INTEGER, duration INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW artists AS SELECT volume, artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio WHERE is_music != 0 GROUP BY volume, artist_id");
        db.execSQL("CREATE VIEW albums AS SELECT volume, album_id AS _id, album, MIN(artist) AS artist,"
                + " COUNT(*) AS numsongs FROM audio WHERE is_music != 0 GROUP BY volume, album_id");
        return true;
    }

    /** content://media/VOLUME/audio/TABLE[/ID]: the table is media, artists or albums. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(2);
        return table.equals("media") ? "audio" : table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        builder.appendWhere("volume = ");
        builder.appendWhereEscapeString(uri.getPathSegments().get(0));
        if (uri.getPathSegments().size() > 3) {
            builder.appendWhere(" AND _id = " + ContentUris.parseId(uri));
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("volume", uri.getPathSegments().get(0));
        row.put("artist_id", idOf("artist", values.getAsString("artist")));
        row.put("album_id", idOf("album", values.getAsString("album")));
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, row));
    }

    /** The id already given to this artist or album name, or the next free one. */
    private long idOf(String column, String name) {
        String[] args = {String.valueOf(name)};
        long id = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) FROM audio WHERE IFNULL(" + column + ", 'null') = ?", args);
        return id != 0 ? id : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio", null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = "volume = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(0))
                + (selection == null ? "" : " AND (" + selection + ")");
        return db.delete("audio", where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the device's media store changes the matching rows.
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    /** A song's own mime type, which RingtoneManager checks before it takes a ringtone. */
    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 4) {
            return null;
        }
        return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM audio WHERE _id = ?", new String[]{segments.get(3)});
    }
}
