/*
 * Keeps favourite videos in one local SQLite table of three text columns: video ID, title and URL.
 * SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or getWritableDatabase
 * call, and runs onCreate only for a new file. Each method below makes that call, keeps the handle
 * in the shared field, then inserts, queries or deletes.
 */
package com.evnetro.kids.diana.fun.show;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouriteDB extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favouriteDb";
    private static final String TABLE_FAVOURITE = "tblFavourite";
    public static final String VIDEO_ID = "videoId";
    public static final String VIDEO_TITLE = "videoTitle";
    public static final String VIDEO_URL = "videoUrl";
    private SQLiteDatabase database;

    public FavouriteDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no primary key or unique constraint, so saving the same video twice leaves two
        // rows, and idFound then returns both.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "(" + VIDEO_ID + " TEXT, " + VIDEO_TITLE + " TEXT, " + VIDEO_URL + " TEXT);";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version bump throws away every saved favourite and rebuilds an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(sqLiteDatabase);
    }

    public long insertInFavourite(String videoID, String videoTitle, String videoURL) {
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, videoID);
        values.put(VIDEO_TITLE, videoTitle);
        values.put(VIDEO_URL, videoURL);
        // Returns the new row ID, or -1 when the insert fails.
        return database.insert(TABLE_FAVOURITE, null, values);

    }

    /**
     * The caller owns the returned cursor and must close it; with no ORDER BY, rows come back in
     * no set order.
     */
    public Cursor getFavouriteList() {
        database = getReadableDatabase();
        return database.query(
                TABLE_FAVOURITE,
                new String[]{VIDEO_ID, VIDEO_TITLE, VIDEO_URL},
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * An empty cursor means the video is not saved; the ID is bound as a parameter, not spliced
     * into the SQL.
     */
    public Cursor idFound(String vidID) {
        database = getReadableDatabase();
        //SELECT
        return database.query(
                TABLE_FAVOURITE,
                new String[]{VIDEO_ID, VIDEO_TITLE, VIDEO_URL},
                VIDEO_ID + "=?",
                new String[]{String.valueOf(vidID)},
                null,
                null,
                null
        );
    }

    /**
     * Returns how many rows were removed, which counts every duplicate of the ID.
     */
    public int deleteFavourite(String id){
        database = getWritableDatabase();
        return database.delete(
                TABLE_FAVOURITE,
                VIDEO_ID +"=?",
                new String[]{String.valueOf(id)}
        );
    }

    public void deleteAllRecords(){
        database = getWritableDatabase();
        database.delete(
                TABLE_FAVOURITE,
                null,
                null
        );
    }
}
