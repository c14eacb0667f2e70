/*
 * Keeps one lazily created, process-wide instance of this abstract database, stored under the name
 * "ralvevex", plus a shared pool of four threads.
 */
package com.ralvevex.sdk.data;

import android.content.Context;

import androidx.room.o0;
import androidx.room.p0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RalvevexRoomDatabase extends p0 {
    public abstract GalleryDao galleryDao();

    private static volatile RalvevexRoomDatabase INSTANCE;

    static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Double-checked locking: the unlocked read skips the lock once INSTANCE is set, and the
     * second check stops two racing threads from each building an instance. Because the field is
     * volatile, other threads see the finished object.
     */
    static RalvevexRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (RalvevexRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = (RalvevexRoomDatabase) o0.a(context.getApplicationContext(),
                            RalvevexRoomDatabase.class, "ralvevex")
                            .a()
                            .b();
                }
            }
        }
        return INSTANCE;
    }


}
