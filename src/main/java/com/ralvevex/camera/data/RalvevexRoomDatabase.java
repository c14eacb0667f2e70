package com.ralvevex.camera.data;

import android.content.Context;

import app.gallery.GalleryDataSource;
import i2.t_2;
import i2.u_2;

/**
 * Holds one shared database named "ralvevex" for the whole process.
 */
public abstract class RalvevexRoomDatabase extends u_2 {

    public abstract GalleryDataSource getDataSource();

    private static volatile RalvevexRoomDatabase instance;

    static RalvevexRoomDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (RalvevexRoomDatabase.class) {
                if (instance == null) {
                    // Uses the application context so the singleton does not hold on to a
                    // shorter-lived context.
                    instance = t_2.a(context.getApplicationContext(), RalvevexRoomDatabase.class, "ralvevex")
                            .c()
                            .d();
                }
            }
        }
        return instance;
    }
}
