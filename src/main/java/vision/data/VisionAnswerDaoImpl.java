/*
 * Implements VisionAnswerDao over vision_answer_table. Writes follow one pattern: assert there is
 * no suspending transaction, acquire or build a statement, bind by position, run inside a
 * transaction and release in finally. Reads take a pooled RoomSQLiteQuery, walk the cursor and
 * close it in finally. The integer listid column maps to VisionAnswer.getListId, the string answer
 * column maps to getAnswer, and uploaded is kept as 1 or 0.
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
import java.util.List;

public final class VisionAnswerDaoImpl implements VisionAnswerDao {
  private final RoomDatabase __db;

  /**
   * Builds the insert for all ten columns; only insert() uses it.
   */
  private final EntityInsertionAdapter<VisionAnswer> __insertionAdapterOfVisionAnswer;

  /**
   * Both shared statements are compiled once, acquired per call and must be released afterwards so
   * they can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByEventId;

  public VisionAnswerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisionAnswer = new EntityInsertionAdapter<VisionAnswer>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces any existing row that collides on a unique or primary key instead of
        // failing.
        return "INSERT OR REPLACE INTO `vision_answer_table` (`listid`,`eventid`,`answer`,`uploaded`,`reserved1`,`reserved2`,`reserved3`,`reserved4`,`reserved5`,`reserved6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisionAnswer entity) {
        // Positions follow the column list in createQuery: getListId fills listid and getAnswer
        // fills answer.
        stmt.bindLong(1, entity.getListId());
        if (entity.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getEventId());
        }
        if (entity.getAnswer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getAnswer());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0.
        _tmp = entity.isUploaded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The reserved strings go to positions 5 to 10, each bound as NULL when unset.
        if (entity.getReserved1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getReserved1());
        }
        if (entity.getReserved2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getReserved2());
        }
        if (entity.getReserved3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getReserved3());
        }
        if (entity.getReserved4() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getReserved4());
        }
        if (entity.getReserved5() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getReserved5());
        }
        if (entity.getReserved6() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getReserved6());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM vision_answer_table";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByEventId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Because SQL equality never matches NULL, a null eventId deletes nothing.
        final String query = "DELETE FROM vision_answer_table WHERE eventid = ?";
        return query;
      }
    };
  }

  /**
   * Reports no converter classes; the boolean is converted inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    // If the delete throws, the transaction ends without being marked successful, so nothing is
    // removed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<VisionAnswer> findAnswersByEventId(final String eventId) {
    // LIMIT 1 caps the result at one row, so the list holds zero or one answer even when several
    // rows share the event id.
    final String _sql = "SELECT * from vision_answer_table WHERE eventid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null eventId is bound as NULL, which equality never matches, so the list comes back empty.
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventid");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfReserved1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved1");
      final int _cursorIndexOfReserved2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved2");
      final int _cursorIndexOfReserved3 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved3");
      final int _cursorIndexOfReserved4 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved4");
      final int _cursorIndexOfReserved5 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved5");
      final int _cursorIndexOfReserved6 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved6");
      // Sized to the row count; with no match the result is an empty list, not null.
      final List<VisionAnswer> _result = new ArrayList<VisionAnswer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisionAnswer _item;
        final int _tmpAnswer;
        // The listid column becomes the constructor's first argument, which getListId later
        // returns.
        _tmpAnswer = _cursor.getInt(_cursorIndexOfListId);
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpAnswer_1;
        if (_cursor.isNull(_cursorIndexOfAnswer)) {
          _tmpAnswer_1 = null;
        } else {
          _tmpAnswer_1 = _cursor.getString(_cursorIndexOfAnswer);
        }
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpUploaded = _tmp != 0;
        // The constructor covers only four columns; the reserved ones are applied with setters
        // afterwards.
        _item = new VisionAnswer(_tmpAnswer,_tmpEventId,_tmpAnswer_1,_tmpUploaded);
        final String _tmpReserved1;
        if (_cursor.isNull(_cursorIndexOfReserved1)) {
          _tmpReserved1 = null;
        } else {
          _tmpReserved1 = _cursor.getString(_cursorIndexOfReserved1);
        }
        _item.setReserved1(_tmpReserved1);
        final String _tmpReserved2;
        if (_cursor.isNull(_cursorIndexOfReserved2)) {
          _tmpReserved2 = null;
        } else {
          _tmpReserved2 = _cursor.getString(_cursorIndexOfReserved2);
        }
        _item.setReserved2(_tmpReserved2);
        final String _tmpReserved3;
        if (_cursor.isNull(_cursorIndexOfReserved3)) {
          _tmpReserved3 = null;
        } else {
          _tmpReserved3 = _cursor.getString(_cursorIndexOfReserved3);
        }
        _item.setReserved3(_tmpReserved3);
        final String _tmpReserved4;
        if (_cursor.isNull(_cursorIndexOfReserved4)) {
          _tmpReserved4 = null;
        } else {
          _tmpReserved4 = _cursor.getString(_cursorIndexOfReserved4);
        }
        _item.setReserved4(_tmpReserved4);
        final String _tmpReserved5;
        if (_cursor.isNull(_cursorIndexOfReserved5)) {
          _tmpReserved5 = null;
        } else {
          _tmpReserved5 = _cursor.getString(_cursorIndexOfReserved5);
        }
        _item.setReserved5(_tmpReserved5);
        final String _tmpReserved6;
        if (_cursor.isNull(_cursorIndexOfReserved6)) {
          _tmpReserved6 = null;
        } else {
          _tmpReserved6 = _cursor.getString(_cursorIndexOfReserved6);
        }
        _item.setReserved6(_tmpReserved6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByEventId(final String eventId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEventId.acquire();
    int _argIndex = 1;
    // A null eventId binds NULL and matches no rows.
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByEventId.release(_stmt);
    }
  }

  @Override
  public long insert(final VisionAnswer payload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row.
      long _result = __insertionAdapterOfVisionAnswer.insertAndReturnId(payload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String findAnswer(final int listId) {
    // Reads only the answer column of the first row whose listid matches.
    final String _sql = "SELECT answer from vision_answer_table WHERE listid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, listId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null is returned both when no row matches and when the stored answer is NULL, so callers
      // cannot tell these cases apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public int countAnswers() {
    // NULLIF turns an empty answer into NULL, so only rows with a non-empty answer count: answers
    // "yes", "" and NULL give 1.
    final String _sql = "SELECT COUNT(answer) FROM vision_answer_table WHERE NULLIF(answer, '') IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT without GROUP BY yields a single row, so the count is read from column 0 of the
      // first row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
