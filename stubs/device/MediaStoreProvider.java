/*
 * Device media store stand-in, for runs and tests on this machine (not part of the app): the shared
 * media collections (MediaStore, authority "media") are kept by the system's media provider, which
 * Robolectric has not. This provider keeps the rows the app inserts, with their columns as given
 * and later updates, and the bytes written to each row's file; a query selects one collection's
 * rows (or the one row of an item uri) by "column LIKE ?" or "column = ?" conditions joined by OR, as
 * the app asks, with every column for a null projection; an item's type is its row's MIME type.
 * Register it in a test: Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    /** The rows by id; each keeps its collection path (e.g. external/images/media) in "collection". */
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String collection(Uri uri) {
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) {
            segments.remove(segments.size() - 1);
        }
        return String.join("/", segments);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, id);
        row.put("collection", collection(uri));
        rows.put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Selection and args are ignored, so only an item uri finds a row; the media provider also
        // updates every row a selection picks on a collection uri.
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (projection == null) {
            // every column, as the media store answers a null projection
            Set<String> columns = new LinkedHashSet<>();
            rows.values().forEach(row -> columns.addAll(row.keySet()));
            columns.remove("collection");
            projection = columns.toArray(new String[0]);
        }
        // sortOrder is ignored, so rows come in insertion order, where the media provider sorts
        // them as asked.
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = uri.getLastPathSegment();
        for (ContentValues row : rows.values()) {
            if (row.getAsString("collection").equals(collection(uri)) && matches(row, selection, args)
                    && (!id.matches("\\d+") || id.equals(row.getAsString(BaseColumns._ID)))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] conditions = selection.replaceAll("[()]", "").trim().split("\\s+OR\\s+");
        for (int i = 0; i < conditions.length; i++) {
            String[] parts = conditions[i].trim().split("\\s+");
            String value = row.getAsString(parts[0]);
            if (value != null && matches(value, parts[1], args[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String value, String operator, String arg) {
        // Here LIKE is case-sensitive and takes % only as a trailing wildcard, unlike SQLite's
        // LIKE, which ignores ASCII case and takes % and _ anywhere.
        if (operator.equalsIgnoreCase("LIKE")) {
            return arg.endsWith("%") ? value.startsWith(arg.substring(0, arg.length() - 1)) : value.equals(arg);
        }
        return value.equals(arg);
    }

    /** The file that holds the bytes of the row with this id. */
    public File file(long id) {
        return new File(getContext().getCacheDir(), "media-store-" + id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (!rows.containsKey(id)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Selection is ignored here too, so only an item uri removes a row.
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}
