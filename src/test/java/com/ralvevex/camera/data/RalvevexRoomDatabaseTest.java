/*
 * Checks the capture table's DAO directly through RalvevexRoomDatabase. A row is inserted, read
 * back by filename and by code, and its upload column and status are then changed and read again.
 */
package com.ralvevex.camera.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import app.analytics.AppConstants;
import app.gallery.GalleryDataSource;
import app.gallery.GalleryItem;
import app.gallery.ImageMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A capture row saved through the camera database's DAO is found again by path and by code, and
 * its upload column and status can be changed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class RalvevexRoomDatabaseTest {

    @Test
    public void capturedRowIsStoredFoundAndUpdated() {
        RalvevexRoomDatabase db = RalvevexRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
        GalleryDataSource dao = db.getDataSource();
        String path = "/data/media/capture-1.jpg";
        // The arguments here show up on the row later: width 4032 and rotation 90, which the row
        // returns as the string "90".
        ImageMeta meta = new ImageMeta("12", AppConstants.MediaType.IMAGE, 0, 4032, 3024, 90);

        // The tag is passed as the int 345 but comes back as the string "345", as the assertions
        // below show.
        dao.insertItem(new GalleryItem(path, "12", "", "Image Captured...", "Image_Captured", meta, 345, null, 3024));

        GalleryItem row = dao.findByFilename(path);
        assertEquals("12", row.getCode());
        assertEquals("Image_Captured", row.getStatus());
        assertEquals("Image Captured...", row.getLabel());
        assertEquals("345", row.getTag());
        assertEquals(4032, row.getSize().width);
        assertEquals("90", row.getRotation());
        assertEquals(1, dao.findByCode("12").size());
        assertEquals(path, dao.findByCode("12").get(0).getFilename());
        // An unknown code gives an empty list, while an unknown filename gives null, so the two
        // lookups fail in different ways.
        assertEquals(0, dao.findByCode("13").size());
        assertNull(dao.findByFilename("/data/media/other.jpg"));

        dao.setUploadStatus(path, "lens-7");
        // The upload column has no getter used here, so a raw query reads it back.
        try (Cursor c = db.query("SELECT upload FROM gallery_table WHERE filename = ?", new Object[]{path})) {
            c.moveToFirst();
            assertEquals("lens-7", c.getString(0));
        }
        // updateStatus returns the number of rows changed: 1 for the stored path and 0 for a path
        // with no row.
        assertEquals(1, dao.updateStatus(path, "Complete", "Uploaded"));
        assertEquals("Complete", dao.findByFilename(path).getStatus());
        assertEquals(0, dao.updateStatus("/data/media/other.jpg", "Complete", "Uploaded"));
    }
}
