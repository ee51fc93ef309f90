/*
 * Keeps the user's favorite airports in a single local SQLite table and reads them back as
 * AirportDetails objects, with helpers that convert between bitmaps and JPEG bytes plus a private
 * URL downloader. insertFavoriteInTable, removeFromFavorite and getFavoritesList all work on the
 * one table built from CREATE_TABLE, where rows are told apart by IATA code but the schema has no
 * unique key. onUpgrade drops and rebuilds the table, so raising the version discards stored
 * favorites.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;
import com.torrilia.frankfurtairportguide.model.AirportDetails;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "flight_radar";
    public static final String TABLE_NAME = "favoritesTable";
    public static final String IATA = "iata";
    public static final String NAME = "name";
    public static final String LAT = "lat";
    /**
     * The longitude column is named "lang"; queries go through LNG rather than the literal.
     */
    public static final String LNG = "lang";
    public static final String CITY = "city";

    public static final String ICAO = "icao";
    public static final String VIP = "vip";
    public static final String WEB = "web";
    public static final String WIK = "wik";
    public static final String ALT = "alt";
    public static final String COU = "cou";

    /**
     * Only IATA, NAME, LAT, LNG and CITY become columns; the other constants are not part of this
     * table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + IATA + " TEXT,"
            + NAME + " TEXT," + LAT + " TEXT," + LNG + " TEXT," + CITY + " TEXT)";

    public DatabaseHelper(Context context) {
        // Version 1 with the default cursor factory; raising it makes onUpgrade run on the next
        // open.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    // Insert into table
    public void insertFavoriteInTable(AirportDetails airport) {
        // Nothing stops duplicates: adding the same airport twice stores two rows, and
        // getFavoritesList returns it twice.
        ContentValues contentValues = new ContentValues();
        contentValues.put(IATA, airport.getIATA());
        contentValues.put(NAME, airport.getName());
        contentValues.put(LAT, airport.getLat());
        contentValues.put(LNG, airport.getLng());
        contentValues.put(CITY, airport.getCity());

        // The empty nullColumnHack matters only for empty values, and all five keys are set;
        // insert signals failure by returning -1, not by throwing.
        this.getWritableDatabase().insert(TABLE_NAME, "", contentValues);
    }

    public void removeFromFavorite(AirportDetails airport) {
        // Matches on IATA alone through a bound argument, so every row with that code goes,
        // duplicates included.
        String whereClause = IATA + "=?";
        String[] whereArgs = new String[]{airport.getIATA()};

        this.getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    public List<AirportDetails> getFavoritesList() {
        List<AirportDetails> favorites = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY, so rows come in whatever order SQLite scans them.
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AirportDetails airport = new AirportDetails();
                airport.setIATA(cursor.getString(cursor.getColumnIndex(IATA)));
                airport.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                airport.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
                airport.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
                airport.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                Log.i("Chatting", airport.toString());
                favorites.add(airport);
            } while (cursor.moveToNext());
        }

        // Closing connection
        cursor.close();
        // The database is closed after each read, so the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close();

        return favorites;
    }

    /**
     * Reads the whole response body into bytes; any exception is logged and null is returned.
     */
    private byte[] downloadByteFromUrl(String url) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;

        byte[] result = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Sends the request before the body is read; an error status makes getInputStream
            // throw into the catch.
            urlConnection.getResponseCode();
            in = urlConnection.getInputStream();
            if (in != null) {
                result = IOUtils.toByteArray(in);
            }
        } catch (Exception e) {
            Log.d("URLCONNECTIONERROR", e.toString());
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error downloading image from " + url);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    public static Bitmap getBitmapFromBytes(byte[] profile_image) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(profile_image, 0, profile_image.length);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps detail but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
