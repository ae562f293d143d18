/*
 * Keeps the media provider's data in an in-memory SQLite database with one table each for images,
 * video, audio and album art. Each call picks its table from the URI path, and query, delete and
 * update pass the caller's selection straight to SQLite. On insert the row is filled from the file
 * named in the DATA column, and the row id is appended to the URI.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The host phone's media store (the "media" provider): images, videos and audio files in SQLite
 * tables with MediaStore's columns, queried as the platform's provider does (the selection is
 * wrapped in parentheses), so the app's queries run as written.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    /** Registers the provider on the host phone. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the data lasts only as long as this
        // provider.
        mDb = SQLiteDatabase.create(null);
        // Columns shared by the three media tables; _id autoincrements, so the ids of deleted rows
        // are not reused.
        String common = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, date_modified INTEGER, date_added INTEGER, mime_type TEXT, duration INTEGER";
        mDb.execSQL("CREATE TABLE images (" + common + ", bucket_id INTEGER, bucket_display_name TEXT,"
                + " width INTEGER, height INTEGER)");
        mDb.execSQL("CREATE TABLE video (" + common + ", bucket_id INTEGER, width INTEGER, height INTEGER,"
                + " resolution TEXT)");
        mDb.execSQL("CREATE TABLE audio (" + common + ", album_id INTEGER, artist TEXT)");
        // Keyed by album id, to be matched against audio's album_id; the schema does not enforce
        // that link.
        mDb.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        // Order matters: album paths contain "/audio/", so albums is checked before the audio
        // fallback, which also takes any path that matches nothing else.
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return "images";
        }
        if (path.contains("/video/")) {
            return "video";
        }
        if (path.contains("/audio/albums")) {
            return "albums";
        }
        return "audio";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        // For a path like ".../audio/albums/7" this adds "_id=7"; the digits-only check keeps
        // anything else out of the WHERE text.
        if ("albums".equals(table(uri)) && uri.getLastPathSegment().matches("\\d+")) {
            builder.appendWhere("_id=" + uri.getLastPathSegment());
        }
        return builder.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The DATA column is required; size and modified time come from the file on disk, and File
        // gives 0 for both when the file is missing.
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        if (!values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // Milliseconds divided by 1000 to get the seconds this column holds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        if ("images".equals(table(uri))) {
            // Files in the same folder get the same bucket id, because it is the hash of the
            // parent path.
            values.put("bucket_id", file.getParent().hashCode());
        }
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI ending in
        // "-1".
        long id = mDb.insert(table(uri), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
