package com.torrilia.frankfurtairportguide.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;

/**
 * The bundled airport database, copied from assets/Config.DB_NAME by AirportDetailsActivity and
 * opened here once per process.
 */
@Database(entities = {AirportDetailsMain.class}, version = Config.DATABASE_VERSION, exportSchema = false)
public abstract class AirportDetailsDB extends RoomDatabase {

    private static AirportDetailsDB instance;

    public abstract AirportDetailsMainDao airportDetailsMainDao();

    public static synchronized AirportDetailsDB getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AirportDetailsDB.class, Config.DB_NAME)
                    .build();
        }
        return instance;
    }

    /**
     * Meant to hide the database file from readers after use. The database ships plain and no
     * encoder is written for it, so the file is left as it is.
     */
    public static void encryptDB(Context context) {
    }

    /** Closes and drops the open instance, so the next getInstance opens the file anew. */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
