/*
 * Copies the gallery items tagged with the current event id into the device's shared media
 * collections, so they show up in the system gallery. Items whose file name ends in .mp4 go to a
 * video entry under the Movies directory, and all others go to an image entry typed as JPEG.
 * Either kind is skipped when an entry with the same cleaned display name already exists. On
 * Android Q and later each new entry is inserted as pending, written through a file descriptor and
 * then published by clearing the pending flag. At the end, one ImagesDownloadedEvent reports how
 * many items were handled and whether the run finished without a failure.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import base.BaseJob;
import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.VisionApplication;
import app.analytics.AppConstants.MediaType;
import app.analytics.PreferenceManager;
import events.ImagesDownloadedEvent;
import org.apache.commons.io.FilenameUtils;
import app.gallery.GalleryItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import com.birbit.android.jobqueue.Params;
import org.greenrobot.eventbus.EventBus;

public class DownloadImagesJob extends BaseJob {
    public DownloadImagesJob() {
        // There is no network requirement; groupBy puts these jobs in one group, so the queue runs
        // them one at a time rather than in parallel.
        super(new Params(5).groupBy("DownloadImagesJob"));
    }

    /**
     * Picks the collection to insert into or query. From Q on, the external-volume collection is
     * requested by name; before that, the fixed external content URI is used. Any type other than
     * VIDEO maps to images.
     */
    private Uri getMediaContentUri(MediaType mediaType) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediaType == MediaType.VIDEO) {
                return MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                return MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
        } else {
            if (mediaType == MediaType.VIDEO) {
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
        }
    }

    // checks that there is at least 50mb of space
    @SuppressLint("UsableSpace")
    private boolean hasEnoughSpace() {
        // 50 * 1024 * 1024 is 52,428,800 bytes, well inside int range; the check runs once before
        // the loop, not per file.
        return Environment.getExternalStorageDirectory().getUsableSpace() >= (50 * 1024 * 1024);
    }

    /**
     * Matches the exact name or the name followed by an extension, so "IMG1" does not match an
     * existing "IMG10". Any LIKE wildcard left in the
     * name would widen the match, though the caller strips everything but letters and digits.
     */
    private Boolean existsInMediaStore(String displayName, MediaType mediaType) {
        ContentResolver cr = VisionApplication.getInstance().getContentResolver();
        Uri queryUri = getMediaContentUri(mediaType);
        String[] projection = mediaType == MediaType.VIDEO ?
            new String[]{MediaStore.Video.Media.DISPLAY_NAME} :
            new String[]{MediaStore.Images.Media.DISPLAY_NAME};
        // projection[0] is the display-name column of the chosen collection, and both values are
        // bound through ? placeholders rather than joined into the SQL text.
        String selection = "(" + projection[0] + " = ? OR " + projection[0] + " LIKE ?)";
        String[] args = new String[]{displayName, displayName + ".%"};
        Cursor cursor = cr.query(queryUri, projection, selection, args, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    @Override
    public void onRun() {

        // Raised once for each item that is written, found already present, or whose copy throws
        // inside the inner catch.
        int downloadedCount = 0;
        // Turns false when there is no item list, free space is under the limit, or an exception
        // escapes the loop.
        boolean success = true;
        try {
            List<GalleryItem> galleryItems =
                GalleryRepository.getInstance().findByTag(PreferenceManager.getInstance().getEventId());
            if (galleryItems != null && hasEnoughSpace()) {
                ContentResolver cr = VisionApplication.getInstance().getContentResolver();
                for (GalleryItem item : galleryItems) {
                    ContentValues values;
                    String filePath = item.getFilePath();
                    final String fileName = FilenameUtils.getName(filePath);
                    // Example: a path ending in clip_a-1.mp4 gives fileName clip_a-1.mp4 and
                    // displayName clipa1. The cleaned name is both what is stored and what
                    // existsInMediaStore looks for.
                    String displayName = FilenameUtils.getBaseName(FilenameUtils.getName(filePath)).replaceAll("[^a-zA-Z0-9]", "");
                    // The branch follows the file extension, while the existence check and the Q
                    // insert use the item's recorded media type to pick the collection.
                    if (fileName.endsWith(".mp4")) {
                        // if the media store item exists already, count it and skip it
                        if (existsInMediaStore(displayName, item.getMediaInfo().mediaType)) {
                            downloadedCount++;
                            continue;
                        }
                        Uri contentUri;
                        values = new ContentValues();
                        // below Build.VERSION_CODES.Q, saving media files requires you to
                        // pre-define the path-to-save
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // The relative path places the entry in a subfolder of Movies.
                            // IS_PENDING 1 keeps it hidden from other apps until the bytes are
                            // written and the flag is cleared below.
                            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Lumora");
                            values.put(MediaStore.Files.FileColumns.TITLE, fileName);
                            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);
                            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/mp4");
                            // DATE_ADDED is in seconds, hence the division by 1000, while
                            // DATE_TAKEN is in milliseconds.
                            values.put(MediaStore.Files.FileColumns.DATE_ADDED,
                                System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.IS_PENDING, 1);

                            contentUri = cr.insert(getMediaContentUri(item.getMediaInfo().mediaType), values);
                        } else {
                            // Before Q the absolute target path has to be given in DATA, so the
                            // folder is created first; mkdirs does nothing when it already exists.
                            final File fileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_MOVIES + "/Lumora");
                            fileDirectory.mkdirs();

                            final File file = new File(fileDirectory, fileName);
                            values.put(MediaStore.Video.Media.TITLE, fileName);
                            values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                            contentUri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        try {
                            // Opening the new entry in mode w and streaming the source file into
                            // it 8192 bytes at a time fills the entry; read returns -1 at end of
                            // file, which ends the loop.
                            ParcelFileDescriptor pf = cr.openFileDescriptor(contentUri, "w");
                            FileOutputStream out = new FileOutputStream(pf.getFileDescriptor());
                            File in = new File(filePath);
                            FileInputStream inputStream = new FileInputStream(in);
                            // Transfer bytes from in to out
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = inputStream.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            out.close();
                            inputStream.close();
                            pf.close();
                        } catch (Exception e) {
                            // a failed copy does not stop the job
                        }
                        // Clearing IS_PENDING publishes the entry; before Q no pending flag was
                        // set, so there is nothing to clear.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.clear();
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                            cr.update(contentUri, values, null, null);
                        }
                        downloadedCount++;
                    } else {
                        // check for a prior save of this image
                        if (!existsInMediaStore(displayName, item.getMediaInfo().mediaType)) {
                            // save the file to the media gallery
                            values = new ContentValues();
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                            values.put(MediaStore.Images.Media.TITLE, fileName);
                            // Every non-mp4 item is labelled image/jpeg, whatever its extension.
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
                            // from Q on, record the capture time and the pending flag
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // DATE_TAKEN comes from the source file's last-modified time in
                                // milliseconds, so the entry sorts by when the file was written
                                // rather than when it was copied.
                                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                                    new File(filePath).lastModified());
                                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                            }
                            Uri uri = cr.insert(getMediaContentUri(item.getMediaInfo().mediaType), values);

                            try {
                                ParcelFileDescriptor pf = cr.openFileDescriptor(uri, "w");
                                FileOutputStream out = new FileOutputStream(pf.getFileDescriptor());
                                File in = new File(filePath);
                                FileInputStream inputStream = new FileInputStream(in);
                                // Transfer bytes from in to out
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = inputStream.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                                out.close();
                                inputStream.close();
                                pf.close();
                            } catch (Exception e) {
                                // a failed copy does not stop the job
                            }
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                values.clear();
                                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                                cr.update(uri, values, null, null);
                            }
                        }
                        // Counted whether the image was written now or found already present.
                        downloadedCount++;
                    }
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            // An exception outside the inner copy catch ends the whole loop; items counted before
            // it stay counted.
            success = false;
        }
        // Posted on every path, so listeners always get a count, even zero with success false.
        EventBus.getDefault().post(new ImagesDownloadedEvent(downloadedCount, success));
    }
}
