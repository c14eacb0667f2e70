package com.ralvevex.vision.data.db;

import i2.f_2;
import i2.o_2;
import i2.w_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k2.b_2;
import k2.d_2;
import k2.d_2.a_2;
import k2.d_2.c_2;
import k2.d_2.e_2;

import m2.g_2;
import m2.h_2;

import vision.data.InspectionDao;
import vision.data.InspectionDaoImpl;
import vision.data.VisionAnswerDao;
import vision.data.VisionAnswerDaoImpl;

/**
 * The DAOs are created lazily and cached. The schema below must stay identical across creation,
 * validation and migration.
 */
public final class RalvevexVisionRoomDatabase_Impl extends RalvevexVisionRoomDatabase {
  private volatile VisionAnswerDao answerDao;

  private volatile InspectionDao inspectionDao;

  @Override
  protected h_2 h(final f_2 config) {
    // The 2 here is the schema version. Together with VisionMigration1To2, it lets a version 1
    // file be upgraded instead of rebuilt.
    final w_2 _openCallback = new w_2(config, new w_2.b_2(2) {
      @Override
      public void a(final g_2 _db) {
        // Column types and nullability must match the validation maps in g(). Otherwise, a freshly
        // created database fails its own check.
        _db.v("CREATE TABLE IF NOT EXISTS `vision_answer_table` (`listid` INTEGER NOT NULL, `eventid` TEXT, `answer` TEXT, `uploaded` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, PRIMARY KEY(`listid`))");
        _db.v("CREATE TABLE IF NOT EXISTS `vision_reserved1_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        _db.v("CREATE TABLE IF NOT EXISTS `vision_reserved2_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        _db.v("CREATE TABLE IF NOT EXISTS `vision_reserved3_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        // This statement must stay character-for-character equivalent to the one in
        // VisionMigration1To2. Otherwise, migrated and fresh installs differ and validation
        // rejects one of them.
        _db.v("CREATE TABLE IF NOT EXISTS `vision_inspections_table` (`id` INTEGER NOT NULL, `token` TEXT, `reflink` TEXT, `name` TEXT, `status` TEXT, `date` INTEGER, `email` TEXT, `phone` TEXT, `clientName` TEXT, `customerId` TEXT, PRIMARY KEY(`id`))");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash passed at line 321. Row id 42 is the single
        // fixed row that INSERT OR REPLACE overwrites.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16917adbbd27778b2aff72b050f89d79')");
      }

      @Override
      public void b(final g_2 _db) {
        // This drops every table created above. Any table added later must be dropped here too, or
        // stale data survives a rebuild.
        _db.v("DROP TABLE IF EXISTS `vision_answer_table`");
        _db.v("DROP TABLE IF EXISTS `vision_reserved1_table`");
        _db.v("DROP TABLE IF EXISTS `vision_reserved2_table`");
        _db.v("DROP TABLE IF EXISTS `vision_reserved3_table`");
        _db.v("DROP TABLE IF EXISTS `vision_inspections_table`");
        // The callback list may be null, so each loop is guarded.
        if (RalvevexVisionRoomDatabase_Impl.this.h != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final g_2 _db) {
        if (RalvevexVisionRoomDatabase_Impl.this.h != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final g_2 _db) {
        // The open database is stored before u(_db) and the callbacks run, so they see it as
        // current.
        RalvevexVisionRoomDatabase_Impl.this.a = _db;
        RalvevexVisionRoomDatabase_Impl.this.u(_db);
        if (RalvevexVisionRoomDatabase_Impl.this.h != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final g_2 _db) {
      }

      @Override
      public void f(final g_2 _db) {
        // This runs during the open sequence, outside the migration itself.
        b_2.a(_db);
      }

      @Override
      public w_2.c_2 g(final g_2 _db) {
        // Each expected table is compared with what is actually on disk. The first mismatch
        // returns false with an expected/found dump, and later tables are not checked.
        final HashMap<String, a_2> _columnsVisionAnswer = new HashMap<String, a_2>(10);
        // The fourth argument is the primary-key position: 1 for the key column, 0 for all others.
        _columnsVisionAnswer.put("listid", new a_2("listid", "INTEGER", true, 1, null, 1));
        _columnsVisionAnswer.put("eventid", new a_2("eventid", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("answer", new a_2("answer", "TEXT", false, 0, null, 1));
        // true means NOT NULL, matching "uploaded INTEGER NOT NULL" in the CREATE statement.
        _columnsVisionAnswer.put("uploaded", new a_2("uploaded", "INTEGER", true, 0, null, 1));
        _columnsVisionAnswer.put("reserved1", new a_2("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved2", new a_2("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved3", new a_2("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved4", new a_2("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved5", new a_2("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved6", new a_2("reserved6", "TEXT", false, 0, null, 1));
        // Empty sets assert that the table has no foreign keys or indices. Adding either in SQL
        // without adding it here fails validation.
        final HashSet<c_2> _foreignKeysVisionAnswer = new HashSet<c_2>(0);
        final HashSet<e_2> _indicesVisionAnswer = new HashSet<e_2>(0);
        final d_2 _infoVisionAnswer = new d_2("vision_answer_table", _columnsVisionAnswer, _foreignKeysVisionAnswer, _indicesVisionAnswer);
        final d_2 _existingVisionAnswer = d_2.a(_db, "vision_answer_table");
        if (! _infoVisionAnswer.equals(_existingVisionAnswer)) {
          return new w_2.c_2(false, "vision_answer_table(com.ralvevex.vision.data.db.RalvevexVisionAnswer).\n"
                  + " Expected:\n" + _infoVisionAnswer + "\n"
                  + " Found:\n" + _existingVisionAnswer);
        }
        final HashMap<String, a_2> _columnsVisionReserved1 = new HashMap<String, a_2>(9);
        _columnsVisionReserved1.put("id", new a_2("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved1.put("reserved1", new a_2("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved2", new a_2("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved3", new a_2("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved4", new a_2("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved5", new a_2("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved6", new a_2("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved7", new a_2("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved8", new a_2("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysVisionReserved1 = new HashSet<c_2>(0);
        final HashSet<e_2> _indicesVisionReserved1 = new HashSet<e_2>(0);
        final d_2 _infoVisionReserved1 = new d_2("vision_reserved1_table", _columnsVisionReserved1, _foreignKeysVisionReserved1, _indicesVisionReserved1);
        final d_2 _existingVisionReserved1 = d_2.a(_db, "vision_reserved1_table");
        if (! _infoVisionReserved1.equals(_existingVisionReserved1)) {
          return new w_2.c_2(false, "vision_reserved1_table(com.ralvevex.vision.data.db.RalvevexVisionReserved1).\n"
                  + " Expected:\n" + _infoVisionReserved1 + "\n"
                  + " Found:\n" + _existingVisionReserved1);
        }
        final HashMap<String, a_2> _columnsVisionReserved2 = new HashMap<String, a_2>(9);
        _columnsVisionReserved2.put("id", new a_2("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved2.put("reserved1", new a_2("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved2", new a_2("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved3", new a_2("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved4", new a_2("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved5", new a_2("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved6", new a_2("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved7", new a_2("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved8", new a_2("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysVisionReserved2 = new HashSet<c_2>(0);
        final HashSet<e_2> _indicesVisionReserved2 = new HashSet<e_2>(0);
        final d_2 _infoVisionReserved2 = new d_2("vision_reserved2_table", _columnsVisionReserved2, _foreignKeysVisionReserved2, _indicesVisionReserved2);
        final d_2 _existingVisionReserved2 = d_2.a(_db, "vision_reserved2_table");
        if (! _infoVisionReserved2.equals(_existingVisionReserved2)) {
          return new w_2.c_2(false, "vision_reserved2_table(com.ralvevex.vision.data.db.RalvevexVisionReserved2).\n"
                  + " Expected:\n" + _infoVisionReserved2 + "\n"
                  + " Found:\n" + _existingVisionReserved2);
        }
        final HashMap<String, a_2> _columnsVisionReserved3 = new HashMap<String, a_2>(9);
        _columnsVisionReserved3.put("id", new a_2("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved3.put("reserved1", new a_2("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved2", new a_2("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved3", new a_2("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved4", new a_2("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved5", new a_2("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved6", new a_2("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved7", new a_2("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved8", new a_2("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysVisionReserved3 = new HashSet<c_2>(0);
        final HashSet<e_2> _indicesVisionReserved3 = new HashSet<e_2>(0);
        final d_2 _infoVisionReserved3 = new d_2("vision_reserved3_table", _columnsVisionReserved3, _foreignKeysVisionReserved3, _indicesVisionReserved3);
        final d_2 _existingVisionReserved3 = d_2.a(_db, "vision_reserved3_table");
        if (! _infoVisionReserved3.equals(_existingVisionReserved3)) {
          return new w_2.c_2(false, "vision_reserved3_table(com.ralvevex.vision.data.db.RalvevexVisionReserved3).\n"
                  + " Expected:\n" + _infoVisionReserved3 + "\n"
                  + " Found:\n" + _existingVisionReserved3);
        }
        // These entries must agree with both line 169 and the migration. For example, `date` is
        // INTEGER and nullable (false), unlike `id`.
        final HashMap<String, a_2> _columnsVisionInspections = new HashMap<String, a_2>(10);
        _columnsVisionInspections.put("id", new a_2("id", "INTEGER", true, 1, null, 1));
        _columnsVisionInspections.put("token", new a_2("token", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("reflink", new a_2("reflink", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("name", new a_2("name", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("status", new a_2("status", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("date", new a_2("date", "INTEGER", false, 0, null, 1));
        _columnsVisionInspections.put("email", new a_2("email", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("phone", new a_2("phone", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("clientName", new a_2("clientName", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("customerId", new a_2("customerId", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysVisionInspections = new HashSet<c_2>(0);
        final HashSet<e_2> _indicesVisionInspections = new HashSet<e_2>(0);
        final d_2 _infoVisionInspections = new d_2("vision_inspections_table", _columnsVisionInspections, _foreignKeysVisionInspections, _indicesVisionInspections);
        final d_2 _existingVisionInspections = d_2.a(_db, "vision_inspections_table");
        if (! _infoVisionInspections.equals(_existingVisionInspections)) {
          return new w_2.c_2(false, "vision_inspections_table(com.ralvevex.vision.data.db.RalvevexVisionInspection).\n"
                  + " Expected:\n" + _infoVisionInspections + "\n"
                  + " Found:\n" + _existingVisionInspections);
        }
        // It is only reached when all five tables match.
        return new w_2.c_2(true, null);
      }
    }, "16917adbbd27778b2aff72b050f89d79", "e02b270916545580179c9699090e813c");
    // The open callback above is wired into the helper configuration here. Replacing it skips
    // creation, migration and validation.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must list every table created above.
    return new o_2(this, _shadowTablesMap, _viewTables, "vision_answer_table","vision_reserved1_table","vision_reserved2_table","vision_reserved3_table","vision_inspections_table");
  }

  @Override
  public List<j2.b_2> j(
      final Map<Class<? extends j2.a_2>, j2.a_2> typeConverters) {
    // Only the 1→2 step is registered. Opening a file at any other older version finds no
    // migration path.
    return Arrays.asList(new j2.b_2[]{new VisionMigration1To2()});
  }

  @Override
  public Set<Class<? extends j2.a_2>> o() {
    final HashSet<Class<? extends j2.a_2>> _requiredConverters = new HashSet<Class<? extends j2.a_2>>();
    return _requiredConverters;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VisionAnswerDao.class, VisionAnswerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InspectionDao.class, InspectionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VisionAnswerDao answerDao() {
    // Double-checked lazy creation, so concurrent callers share one DAO per database.
    if (answerDao != null) {
      return answerDao;
    } else {
      synchronized(this) {
        if(answerDao == null) {
          answerDao = new VisionAnswerDaoImpl(this);
        }
        return answerDao;
      }
    }
  }

  @Override
  public InspectionDao inspectionDao() {
    if (inspectionDao != null) {
      return inspectionDao;
    } else {
      synchronized(this) {
        if(inspectionDao == null) {
          inspectionDao = new InspectionDaoImpl(this);
        }
        return inspectionDao;
      }
    }
  }
}
