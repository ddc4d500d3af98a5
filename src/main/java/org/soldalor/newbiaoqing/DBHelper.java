/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates the favors table when the
 * database is first made. It wraps query, insert and delete so callers need no database handle.
 * Each wrapper asks for the readable or writable database on every call, and SQLiteOpenHelper
 * keeps it open after the first.
 */
package org.soldalor.newbiaoqing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the favors table of favourite images.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "newbiaoqing.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, Constant.Config.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Besides the autoincrement _id, a row holds the image id and its URL. Neither column is
        // unique, so inserting the same image twice gives two rows.
        db.execSQL("CREATE TABLE " + Constant.Db.TBL_FAVORS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Constant.Db.COLUMN_FAVORS_ID + " INTEGER, " + Constant.Db.COLUMN_FAVORS_URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int del(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
