package com.ralvevex.vision.data.db;

import android.content.Context;

import i2.t_2;
import i2.u_2;

import vision.data.InspectionDao;
import vision.data.VisionAnswerDao;

/**
 * There is one process-wide instance, keyed to the "ralvevex_vision" file name.
 */
public abstract class RalvevexVisionRoomDatabase extends u_2 {

    static RalvevexVisionRoomDatabase getInstance(final Context context) {

        // Double-checked locking; the volatile field ensures no caller sees a half-built instance.
        if (instance == null) {
            synchronized (RalvevexVisionRoomDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not hold an activity
                    // alive.
                    instance = (RalvevexVisionRoomDatabase) t_2.a(context.getApplicationContext(), RalvevexVisionRoomDatabase.class, "ralvevex_vision").c().d();
                }
            }
        }
        return instance;
    }

    private static volatile RalvevexVisionRoomDatabase instance;

    public abstract VisionAnswerDao answerDao();

    public abstract InspectionDao inspectionDao();
}
