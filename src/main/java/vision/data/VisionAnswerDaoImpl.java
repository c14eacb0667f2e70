package vision.data;

import android.database.Cursor;

import i2.a0_2;
import i2.i_2;
import i2.u_2;
import i2.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m2.k_2;

/**
 * Every write runs inside its own transaction, and each method releases its statement or cursor in
 * finally so a failure leaves nothing open.
 */
public final class VisionAnswerDaoImpl implements VisionAnswerDao {
  private final u_2 __db;

  private final i_2<VisionAnswer> __insertionAdapterOfVisionAnswer;

  private final a0_2 __preparedStmtOfClear;

  private final a0_2 __preparedStmtOfDeleteByEventId;

  public VisionAnswerDaoImpl(u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisionAnswer = new i_2<VisionAnswer>(__db) {
      @Override
      public String e() {
        // The primary key is assumed to be listid, so a second insert with the same listid
        // replaces the older row rather than failing.
        return "INSERT OR REPLACE INTO `vision_answer_table` (`listid`,`eventid`,`answer`,`uploaded`,`reserved1`,`reserved2`,`reserved3`,`reserved4`,`reserved5`,`reserved6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(k_2 stmt, VisionAnswer entity) {
        // getListId returns the int field named answer, which is bound here to the listid column.
        stmt.R(1, entity.getListId());
        if (entity.getEventId() == null) {
          stmt.t0(2);
        } else {
          stmt.w(2, entity.getEventId());
        }
        // getAnswer returns the string field named listId, which is bound here to the answer
        // column.
        if (entity.getAnswer() == null) {
          stmt.t0(3);
        } else {
          stmt.w(3, entity.getAnswer());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = entity.isUploaded() ? 1 : 0;
        stmt.R(4, _tmp);
        if (entity.getReserved1() == null) {
          stmt.t0(5);
        } else {
          stmt.w(5, entity.getReserved1());
        }
        if (entity.getReserved2() == null) {
          stmt.t0(6);
        } else {
          stmt.w(6, entity.getReserved2());
        }
        if (entity.getReserved3() == null) {
          stmt.t0(7);
        } else {
          stmt.w(7, entity.getReserved3());
        }
        if (entity.getReserved4() == null) {
          stmt.t0(8);
        } else {
          stmt.w(8, entity.getReserved4());
        }
        if (entity.getReserved5() == null) {
          stmt.t0(9);
        } else {
          stmt.w(9, entity.getReserved5());
        }
        if (entity.getReserved6() == null) {
          stmt.t0(10);
        } else {
          stmt.w(10, entity.getReserved6());
        }
      }
    };
    this.__preparedStmtOfClear = new a0_2(__db) {
      @Override
      public String e() {
        final String query = "DELETE FROM vision_answer_table";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByEventId = new a0_2(__db) {
      @Override
      public String e() {
        final String query = "DELETE FROM vision_answer_table WHERE eventid = ?";
        return query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfClear.b();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is always returned even if the delete throws.
    __db.e();
    try {
      _stmt.C();
      // Marks success; without it, ending the transaction in finally rolls the delete back.
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClear.h(_stmt);
    }
  }

  @Override
  public List<VisionAnswer> findAnswersByEventId(final String eventId) {
    // LIMIT 1 means the list holds at most one row even when several answers share the event id.
    final String _sql = "SELECT * from vision_answer_table WHERE eventid = ? LIMIT 1";
    final x_2 _statement = x_2.f(_sql, 1);
    int _argIndex = 1;
    // A null event id binds NULL, and eventid = NULL matches no row, so the result is empty rather
    // than all null-event rows.
    if (eventId == null) {
      _statement.t0(_argIndex);
    } else {
      _statement.w(_argIndex, eventId);
    }
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfListId = k2.a_2.d(_cursor, "listid");
      final int _cursorIndexOfEventId = k2.a_2.d(_cursor, "eventid");
      final int _cursorIndexOfAnswer = k2.a_2.d(_cursor, "answer");
      final int _cursorIndexOfUploaded = k2.a_2.d(_cursor, "uploaded");
      final int _cursorIndexOfReserved1 = k2.a_2.d(_cursor, "reserved1");
      final int _cursorIndexOfReserved2 = k2.a_2.d(_cursor, "reserved2");
      final int _cursorIndexOfReserved3 = k2.a_2.d(_cursor, "reserved3");
      final int _cursorIndexOfReserved4 = k2.a_2.d(_cursor, "reserved4");
      final int _cursorIndexOfReserved5 = k2.a_2.d(_cursor, "reserved5");
      final int _cursorIndexOfReserved6 = k2.a_2.d(_cursor, "reserved6");
      final List<VisionAnswer> _result = new ArrayList<VisionAnswer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisionAnswer _item;
        final int _tmpAnswer;
        // The listid column goes into the constructor's first argument, which the entity stores in
        // its field named answer.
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
        // Any nonzero value counts as uploaded, not only 1.
        _tmpUploaded = _tmp != 0;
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
      _statement.p();
    }
  }

  @Override
  public void deleteByEventId(final String eventId) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteByEventId.b();
    int _argIndex = 1;
    // As with the lookup, a null id deletes nothing because equality with NULL is never true.
    if (eventId == null) {
      _stmt.t0(_argIndex);
    } else {
      _stmt.w(_argIndex, eventId);
    }
    __db.e();
    try {
      _stmt.C();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteByEventId.h(_stmt);
    }
  }

  @Override
  public long insert(final VisionAnswer payload) {
    __db.d();
    __db.e();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfVisionAnswer.k(payload);
      __db.A();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public String findAnswer(final int listId) {
    final String _sql = "SELECT answer from vision_answer_table WHERE listid = ? LIMIT 1";
    final x_2 _statement = x_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.R(_argIndex, listId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final String _result;
      // No match returns null, the same as a stored NULL answer, so callers cannot tell the two
      // apart.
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
      _statement.p();
    }
  }

  @Override
  public int countAnswers() {
    // NULLIF turns empty strings into NULL, so rows whose answer is NULL or '' are both left out;
    // "" counts 0, "a" counts 1.
    final String _sql = "SELECT COUNT(answer) FROM vision_answer_table WHERE NULLIF(answer, '') IS NOT NULL";
    final x_2 _statement = x_2.f(_sql, 0);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 fallback is only a guard.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }
}
