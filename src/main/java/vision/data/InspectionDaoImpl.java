/*
 * Implements InspectionDao over vision_inspections_table in a RoomDatabase. The constructor
 * prepares one insertion adapter and five reusable write statements. Each write method asserts it
 * is not inside a suspending transaction, binds parameters by position, runs inside a transaction
 * and releases the shared statement in a finally block. Reads take a pooled RoomSQLiteQuery, walk
 * a cursor and rebuild Inspection objects column by column, converting the date between Date and
 * epoch milliseconds through DateConverter. Null strings and dates are bound as SQL NULL and read
 * back as Java null.
 */
package vision.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class InspectionDaoImpl implements InspectionDao {
  /**
   * Database that every statement runs against; it also opens, commits and ends each transaction.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the ten-column insert statement; insert() runs it through insertAndReturnId.
   */
  private final EntityInsertionAdapter<Inspection> __insertionAdapterOfInspection;

  /**
   * Each SharedSQLiteStatement below compiles its query once and hands it out through acquire.
   * Callers bind fresh arguments each time and must release it in a finally block, or later calls
   * compile a new statement instead of reusing this one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspection;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public InspectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspection = new EntityInsertionAdapter<Inspection>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with this one on a unique or primary key is replaced
        // rather than making the insert fail.
        return "INSERT OR REPLACE INTO `vision_inspections_table` (`id`,`token`,`reflink`,`name`,`status`,`date`,`email`,`phone`,`clientName`,`customerId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Inspection entity) {
        // Parameter positions 1 to 10 must follow the column list in createQuery; each nullable
        // value is bound as SQL NULL when its getter returns null.
        stmt.bindLong(1, entity.getId());
        if (entity.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getToken());
        }
        if (entity.getReflink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getReflink());
        }
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        if (entity.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getStatus());
        }
        // The date is stored as epoch milliseconds, so a Date 1000 ms after the epoch binds the
        // long 1000, and a null date binds NULL.
        final Long _tmp = DateConverter.toMillis(entity.getDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getPhone());
        }
        if (entity.getClientName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getClientName());
        }
        if (entity.getCustomerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getCustomerId());
        }
      }
    };
    this.__preparedStmtOfUpdateInspection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets every column except id and status; status changes only through the separate status
        // statement.
        final String query = "UPDATE vision_inspections_table SET token = ?, reflink = ?, name = ?, date = ?, email = ?, phone = ?, clientName = ?, customerId = ? WHERE id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM vision_inspections_table WHERE id = ?";
        return query;
      }
    };
    // Has no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM vision_inspections_table";
        return query;
      }
    };
    this.__preparedStmtOfUpdateDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE vision_inspections_table SET date = ? WHERE id = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE vision_inspections_table SET status = ? WHERE id = ?";
        return query;
      }
    };
  }

  /**
   * Reports no converter classes; Date conversion happens through direct DateConverter calls in
   * the bind and read code.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // Throws if the current thread is inside a suspending transaction, where these blocking calls
    // are not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    // The transaction wraps a single statement: if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is closed first, then the statement is released for reuse, even when the
      // delete failed.
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public long insert(final Inspection payload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row.
      long _result = __insertionAdapterOfInspection.insertAndReturnId(payload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert throws, setTransactionSuccessful is never reached and ending the transaction
      // discards the change.
      __db.endTransaction();
    }
  }

  @Override
  public List<Inspection> getAll() {
    // Newest dates come first. SQLite sorts NULL as the smallest value, so rows with no date land
    // last: dates 100, null, 300 come back as 300, 100, null.
    final String _sql = "SELECT * from vision_inspections_table ORDER BY date DESC";
    // The 0 is the number of bind arguments; the query object comes from a pool and goes back to
    // it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and without copying the cursor, so the cursor must be
    // closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfReflink = CursorUtil.getColumnIndexOrThrow(_cursor, "reflink");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<Inspection> _result = new ArrayList<Inspection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Inspection _item;
        final int _tmpId;
        // id is read without a null check because it maps to a primitive int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpReflink;
        if (_cursor.isNull(_cursorIndexOfReflink)) {
          _tmpReflink = null;
        } else {
          _tmpReflink = _cursor.getString(_cursorIndexOfReflink);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final Date _tmpDate;
        final Long _tmp;
        // The NULL check keeps a missing date as null through fromMillis instead of turning it
        // into a Date.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.fromMillis(_tmp);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpClientName;
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null;
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        }
        final String _tmpCustomerId;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomerId = null;
        } else {
          _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
        }
        // Constructor arguments follow the same order as the insert's column list.
        _item = new Inspection(_tmpId,_tmpToken,_tmpReflink,_tmpName,_tmpStatus,_tmpDate,_tmpEmail,_tmpPhone,_tmpClientName,_tmpCustomerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; an id with no row deletes
    // nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final int id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // A null status is written as SQL NULL, which clears the column.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    // Position 2 is the WHERE id parameter, matching the query's second placeholder.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public Inspection getById(final int id) {
    // LIMIT 1 stops after the first match, so at most one row is read.
    final String _sql = "SELECT * from vision_inspections_table WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfReflink = CursorUtil.getColumnIndexOrThrow(_cursor, "reflink");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final Inspection _result;
      // With no matching row, moveToFirst returns false and the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpReflink;
        if (_cursor.isNull(_cursorIndexOfReflink)) {
          _tmpReflink = null;
        } else {
          _tmpReflink = _cursor.getString(_cursorIndexOfReflink);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.fromMillis(_tmp);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpClientName;
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null;
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        }
        final String _tmpCustomerId;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomerId = null;
        } else {
          _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
        }
        _result = new Inspection(_tmpId,_tmpToken,_tmpReflink,_tmpName,_tmpStatus,_tmpDate,_tmpEmail,_tmpPhone,_tmpClientName,_tmpCustomerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateDate(final int id, final Date date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDate.acquire();
    int _argIndex = 1;
    // A null date clears the column to NULL; otherwise it is stored as milliseconds since the
    // epoch.
    final Long _tmp = DateConverter.toMillis(date);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDate.release(_stmt);
    }
  }

  @Override
  public void updateInspection(final int id, final String token, final String reflink,
      final String name, final Date date, final String email, final String phone,
      final String clientName, final String customerId) {
    // Overwrites token through customerId with the given values, so passing null for any argument
    // clears that column; status keeps its value.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspection.acquire();
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (reflink == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reflink);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 4;
    // Position 4 is date, between name and email, following the order of the SET clause.
    final Long _tmp = DateConverter.toMillis(date);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 5;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 6;
    if (phone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phone);
    }
    _argIndex = 7;
    if (clientName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientName);
    }
    _argIndex = 8;
    if (customerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customerId);
    }
    // The id goes last because WHERE id = ? is the ninth placeholder; an id with no row updates
    // nothing.
    _argIndex = 9;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInspection.release(_stmt);
    }
  }

  @Override
  public List<Integer> getAllIds() {
    // DISTINCT removes duplicate ids, and there is no ORDER BY, so the order is whatever SQLite
    // returns.
    final String _sql = "SELECT DISTINCT id from vision_inspections_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is the only selected column; a NULL id is added as a null Integer rather than
        // skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
