package com.dralavan.psa.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Content provider over the SQLite database of DatabaseContract's tables. The first path segment
 * of a URI names the table. Batches go through ContentProvider.applyBatch.
 */
public class DataProvider extends ContentProvider {

    private static final String DATABASE_NAME = "psa.db";
    private static final int DATABASE_VERSION = 1;

    private static final List<String> TABLES = Arrays.asList(DatabaseContract.TOP_LEVEL_PATHS);
    private static final String[][] COLUMNS = {
            DatabaseContract.AndroidInfo.COLUMNS,
            DatabaseContract.Applications.COLUMNS,
            DatabaseContract.HardwareInfo.COLUMNS,
            DatabaseContract.NetworkInfo.COLUMNS,
            DatabaseContract.InstalledApplications.COLUMNS
    };

    private SQLiteOpenHelper mHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (int i = 0; i < TABLES.size(); i++) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLES.get(i)
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : COLUMNS[i]) {
                    sql.append(", ").append(column).append(" TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!TABLES.contains(path)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.dralavan.psa." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return DatabaseContract.BASE_CONTENT_URI.buildUpon().appendPath(table(uri))
                .appendPath(String.valueOf(id)).build();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }
}
