/*
 * Declares the Room database that hands out the answer and inspection DAOs, created lazily through
 * getInstance.
 */
package com.ralvevex.vision.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import vision.data.InspectionDao;
import vision.data.VisionAnswerDao;

/**
 * There is one process-wide instance, keyed to the "ralvevex_vision" file name.
 */
public abstract class RalvevexVisionRoomDatabase extends RoomDatabase {

    /**
     * Double-checked locking on the volatile field builds the database once. The application
     * context keeps it from holding an Activity, and allowMainThreadQueries lets DAO calls run on
     * the UI thread.
     */
    static RalvevexVisionRoomDatabase getInstance(final Context context) {

        if (instance == null) {
            synchronized (RalvevexVisionRoomDatabase.class) {
                if (instance == null) {
                    instance = (RalvevexVisionRoomDatabase) Room.databaseBuilder(context.getApplicationContext(), RalvevexVisionRoomDatabase.class, "ralvevex_vision").allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    private static volatile RalvevexVisionRoomDatabase instance;

    public abstract VisionAnswerDao answerDao();

    public abstract InspectionDao inspectionDao();
}
