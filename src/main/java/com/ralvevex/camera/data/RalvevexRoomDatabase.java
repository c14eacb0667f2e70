/*
 * Lazily builds the Room database and hands out its gallery data source.
 */
package com.ralvevex.camera.data;

import android.content.Context;

import app.gallery.GalleryDataSource;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Holds one shared database named "ralvevex" for the whole process.
 */
public abstract class RalvevexRoomDatabase extends RoomDatabase {

    public abstract GalleryDataSource getDataSource();

    private static volatile RalvevexRoomDatabase instance;

    static RalvevexRoomDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (RalvevexRoomDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries lets the repository's DAO calls run on the UI thread
                    // without Room throwing; the application context keeps the instance from
                    // holding an Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), RalvevexRoomDatabase.class, "ralvevex")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
