/*
 * Implements the gallery_table DAO by hand on Room's runtime classes. Each write goes through
 * __execute, which takes a shared prepared statement, binds its string arguments in order, runs it
 * in a transaction and releases it. Each read goes through __query, which maps every column of the
 * result rows into GalleryItem objects. Statements are created once in the constructor and reused.
 * The order of arguments passed to __execute must follow the order of the ? marks in the SQL, not
 * the order of the method's parameters.
 */
package app.gallery;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every write runs in its own transaction and releases its statement in finally; every value is a
 * bound parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GalleryDao implements GalleryDataSource {
  // The database that every statement and transaction runs on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GalleryItem> __insertionAdapterOfGalleryItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfInsertFilename;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetUploadStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetCode;

  private final SharedSQLiteStatement __preparedStmtOfSetMediaId;

  private final SharedSQLiteStatement __preparedStmtOfSetDescription;

  public GalleryDao(RoomDatabase __db) {
    this.__db = __db;
    // Used only by insertItem; it binds the thirteen columns in the order the INSERT lists them.
    this.__insertionAdapterOfGalleryItem = new EntityInsertionAdapter<GalleryItem>(__db) {
      @Override
      public String createQuery() {
        // Saving a path again replaces its whole row.
        return "INSERT OR REPLACE INTO `gallery_table` (`filename`,`timestamp`,`code`,`msg`,`status`,`description`,`upload`,`visionobject`,`reserved1`,`reserved2`,`reserved3`,`reserved4`,`reserved5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GalleryItem entity) {
        // The values must stay in the column order of createQuery; swapping two of them would
        // store each in the other's column.
        __bind(stmt, entity.filename, entity.timestamp, entity.code, entity.msg, entity.status,
            entity.description, entity.upload, entity.visionobject, entity.reserved1,
            entity.reserved2, entity.reserved3, entity.reserved4, entity.reserved5);
      }
    };
    this.__preparedStmtOfDeleteAll = __statement(__db, "DELETE FROM gallery_table");
    // An existing row of that path is kept as it is.
    this.__preparedStmtOfInsertFilename = __statement(__db, "INSERT OR IGNORE INTO gallery_table (filename) VALUES (?)");
    this.__preparedStmtOfDeleteByFilename = __statement(__db, "DELETE FROM gallery_table WHERE filename = ?");
    this.__preparedStmtOfUpdateStatus = __statement(__db, "UPDATE gallery_table SET status = ?, msg = ? WHERE filename = ?");
    this.__preparedStmtOfSetUploadStatus = __statement(__db, "UPDATE gallery_table SET upload = ? WHERE filename = ?");
    this.__preparedStmtOfSetCode = __statement(__db, "UPDATE gallery_table SET code = ? WHERE filename = ?");
    this.__preparedStmtOfSetMediaId = __statement(__db, "UPDATE gallery_table SET reserved4 = ? WHERE filename = ?");
    this.__preparedStmtOfSetDescription = __statement(__db, "UPDATE gallery_table SET description = ? WHERE filename = ?");
  }

  // A SharedSQLiteStatement compiles its query once and lends the same statement to later calls
  // when it is free.
  private static SharedSQLiteStatement __statement(RoomDatabase __db, final String query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return query;
      }
    };
  }

  /**
   * Binds the values to parameters 1..n in order; null binds NULL.
   */
  private static void __bind(SupportSQLiteProgram program, String... args) {
    // Positions start at 1, as SQLite requires, and with no arguments nothing is bound, as for
    // deleteAll.
    for (int _i = 0; _i < args.length; _i++) {
      if (args[_i] == null) {
        program.bindNull(_i + 1);
      } else {
        program.bindString(_i + 1, args[_i]);
      }
    }
  }

  private int __execute(SharedSQLiteStatement statement, String... args) {
    // Room's check that no suspending transaction is open on this thread, made before the
    // statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __bind(_stmt, args);
    __db.beginTransaction();
    try {
      // If the update throws, setTransactionSuccessful is skipped, so endTransaction rolls the
      // change back; the statement is released either way.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The number of rows the statement changed, for example 0 for an update of a path that has
      // no row.
      return _result;
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  private List<GalleryItem> __query(String _sql, String... args) {
    // Takes a pooled query sized for the argument count, and the release in finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    __bind(_statement, args);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name and throws if the table lacks that column.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfVisionobject = CursorUtil.getColumnIndexOrThrow(_cursor, "visionobject");
      final int _cursorIndexOfReserved1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved1");
      final int _cursorIndexOfReserved2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved2");
      final int _cursorIndexOfReserved3 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved3");
      final int _cursorIndexOfReserved4 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved4");
      final int _cursorIndexOfReserved5 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved5");
      // Rows come back in the cursor's order, and no match gives an empty list, never null.
      final List<GalleryItem> _result = new ArrayList<GalleryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // getString gives null for a NULL column.
        final GalleryItem _item = new GalleryItem();
        _item.filename = _cursor.getString(_cursorIndexOfFilename);
        _item.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.upload = _cursor.getString(_cursorIndexOfUpload);
        _item.visionobject = _cursor.getString(_cursorIndexOfVisionobject);
        _item.reserved1 = _cursor.getString(_cursorIndexOfReserved1);
        _item.reserved2 = _cursor.getString(_cursorIndexOfReserved2);
        _item.reserved3 = _cursor.getString(_cursorIndexOfReserved3);
        _item.reserved4 = _cursor.getString(_cursorIndexOfReserved4);
        _item.reserved5 = _cursor.getString(_cursorIndexOfReserved5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Always the same immutable empty list.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Removes every row of every event.
    __execute(__preparedStmtOfDeleteAll);
  }

  @Override
  public void insertFilename(final String filename) {
    // The new row holds only the path, and every other column stays NULL until a setter fills it,
    // so findByTag will not find the row.
    __execute(__preparedStmtOfInsertFilename, filename);
  }

  @Override
  public void deleteByFilename(final String filename) {
    __execute(__preparedStmtOfDeleteByFilename, filename);
  }

  // The tag is compared as text: rows saved through the GalleryItem constructor with event 42 hold
  // "42", which "042" does not match.
  @Override
  public List<GalleryItem> findByTag(final String tag) {
    // The tag is the event id kept in reserved1.
    return __query("SELECT * FROM gallery_table WHERE reserved1 = ?", tag);
  }

  @Override
  public List<GalleryItem> getAll() {
    return __query("SELECT * FROM gallery_table");
  }

  @Override
  public List<GalleryItem> findByCode(final String code) {
    // Exact text match: rows written by setCode(path, 42) and by setCodeString(path, "42") both
    // match "42".
    return __query("SELECT * FROM gallery_table WHERE code = ?", code);
  }

  @Override
  public int updateStatus(final String filename, final String status, final String msg) {
    // The arguments follow the SQL: status, then msg, then the filename of the WHERE clause.
    return __execute(__preparedStmtOfUpdateStatus, status, msg, filename);
  }

  @Override
  public GalleryItem findByFilename(final String filename) {
    // With no match the result is null.
    final List<GalleryItem> _result = __query("SELECT * FROM gallery_table WHERE filename = ? LIMIT 1", filename);
    // With LIMIT 1, the list holds at most one row.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public void setUploadStatus(final String filename, final String status) {
    __execute(__preparedStmtOfSetUploadStatus, status, filename);
  }

  @Override
  public void setCode(final String filename, final int code) {
    // The code column is TEXT, so 42 is stored as "42", the same as setCodeString.
    __execute(__preparedStmtOfSetCode, Integer.toString(code), filename);
  }

  @Override
  public void setCodeString(final String filename, final String code) {
    __execute(__preparedStmtOfSetCode, code, filename);
  }

  @Override
  public void setMediaId(final String filename, final String mediaId) {
    // The media id goes into reserved4.
    __execute(__preparedStmtOfSetMediaId, mediaId, filename);
  }

  @Override
  public void setDescription(final String filename, final String description) {
    __execute(__preparedStmtOfSetDescription, description, filename);
  }

  @Override
  public void insertItem(final GalleryItem item) {
    // The same check as in __execute. The adapter acquires and releases its own statement, and an
    // exception skips setTransactionSuccessful so the insert is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGalleryItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
