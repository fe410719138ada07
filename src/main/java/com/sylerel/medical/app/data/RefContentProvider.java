/*
 * Read-only content provider over one SQLite table of image URL rows keyed by item id. The static
 * matcher accepts only the list path followed by a numeric id. query parses that id and returns
 * the small, full and description URL columns of each matching row, in the order the rows were
 * inserted. DbHelper owns the schema and is created in onCreate; the database itself opens on
 * first query. insert, update and delete all throw.
 */
package com.sylerel.medical.app.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.sylerel.medical.app.BuildConfig;
import com.sylerel.medical.app.data.contracts.RefContentContract;
import com.sylerel.medical.app.data.contracts.RefContentContract.Tables;

/**
 * The app's own content provider; answers the list of images of an item.
 */
public class RefContentProvider extends ContentProvider {

    public static final String COLUMN_ID_ITEM = "idItem";
    private static final int LIST_IMAGES_4_ITEM = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // '#' matches one numeric segment, so ".../7" maps to LIST_IMAGES_4_ITEM. A URI with no id
        // or a non-numeric id gets NO_MATCH.
        MATCHER.addURI(RefContentContract.CONTENT_AUTHORITY, RefContentContract.PATH_LIST_IMAGES_4_ITEM + "/#", LIST_IMAGES_4_ITEM);
    }

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the file; getReadableDatabase in query creates or
        // upgrades it on first use.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI, including one with another authority, gets an exception rather than an
        // empty cursor.
        if (MATCHER.match(uri) != LIST_IMAGES_4_ITEM) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // The caller's projection, selection and sortOrder are ignored, and the id is bound as an
        // argument. Ordering by rowid keeps insertion order: rows stored for items 7, 8, 7 come
        // back for item 7 as the first and third.
        return dbHelper.getReadableDatabase().query(Tables.URLIMAGE,
                new String[]{"urlSmall", "urlFull", "urlDescription"},
                COLUMN_ID_ITEM + " = ?", new String[]{String.valueOf(ContentUris.parseId(uri))},
                null, null, "rowid");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    public static class DbHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "ref_content.db";

        public DbHelper(Context context) {
            // The version comes from the build config; raising it runs onUpgrade on the next open.
            super(context, DATABASE_NAME, null, BuildConfig.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // idItem is the only required column; any URL or description column may be null.
            db.execSQL("CREATE TABLE " + Tables.URLIMAGE + " (" + COLUMN_ID_ITEM + " INTEGER NOT NULL, "
                    + "urlSmall TEXT, urlFull TEXT, urlDescription TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every stored row and recreates an empty table, so the data has to be
            // filled again after a version bump.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.URLIMAGE);
            onCreate(db);
        }
    }
}
