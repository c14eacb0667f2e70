/*
 * Implements the abstract database on top of Room's open helper. createOpenHelper wires in a
 * delegate for schema version 2 that creates, drops and validates the five tables and records the
 * identity hash. onOpen then stores the database and starts the invalidation tracker over the same
 * five tables. clearAllTables empties them in one transaction, getAutoMigrations supplies the
 * 1-to-2 migration, and each DAO accessor builds its DAO once per database instance and then
 * reuses it.
 */
package com.ralvevex.vision.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import vision.data.InspectionDao;
import vision.data.InspectionDaoImpl;
import vision.data.VisionAnswerDao;
import vision.data.VisionAnswerDaoImpl;

public final class RalvevexVisionRoomDatabase_Impl extends RalvevexVisionRoomDatabase {
  /**
   * Set at most once by answerDao(); volatile so the unsynchronized fast-path read there sees a
   * fully built DAO.
   */
  private volatile VisionAnswerDao answerDao;

  /**
   * Same lazy, volatile pattern as answerDao, used by inspectionDao().
   */
  private volatile InspectionDao inspectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 2 is the schema version Room compares with the file's stored version to decide between
    // create, migrate or plain open. The two hash strings passed after the delegate are checked
    // against the row written into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // The answer table is keyed by listid; uploaded is the only NOT NULL column besides the
        // key. IF NOT EXISTS makes a repeat run harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vision_answer_table` (`listid` INTEGER NOT NULL, `eventid` TEXT, `answer` TEXT, `uploaded` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, PRIMARY KEY(`listid`))");
        // The three reserved tables share one shape: an integer id key plus eight nullable text
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vision_reserved1_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vision_reserved2_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vision_reserved3_table` (`id` INTEGER NOT NULL, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, `reserved6` TEXT, `reserved7` TEXT, `reserved8` TEXT, PRIMARY KEY(`id`))");
        // Inspection rows are keyed by id; date is a nullable INTEGER, unlike the NOT NULL
        // uploaded column in the answer table. This must match both the migration SQL and the
        // validation below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vision_inspections_table` (`id` INTEGER NOT NULL, `token` TEXT, `reflink` TEXT, `name` TEXT, `status` TEXT, `date` INTEGER, `email` TEXT, `phone` TEXT, `clientName` TEXT, `customerId` TEXT, PRIMARY KEY(`id`))");
        // Room keeps one row, id 42, holding the identity hash. It must equal the first hash
        // passed to RoomOpenHelper, or opening the database fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16917adbbd27778b2aff72b050f89d79')");
      }

      // Used for destructive resets. Each of the five tables has to appear here, or stale data in
      // a missing one would outlive the reset.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `vision_answer_table`");
        _db.execSQL("DROP TABLE IF EXISTS `vision_reserved1_table`");
        _db.execSQL("DROP TABLE IF EXISTS `vision_reserved2_table`");
        _db.execSQL("DROP TABLE IF EXISTS `vision_reserved3_table`");
        _db.execSQL("DROP TABLE IF EXISTS `vision_inspections_table`");
        // mCallbacks is null when no callbacks were registered on the builder, so each notify loop
        // checks it first.
        if (RalvevexVisionRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (RalvevexVisionRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker set up before callbacks run, so that a
        // callback issuing queries finds both in place.
        RalvevexVisionRoomDatabase_Impl.this.mDatabase = _db;
        RalvevexVisionRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (RalvevexVisionRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = RalvevexVisionRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexVisionRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Clears any FTS content-sync triggers before migrations run; none of the tables created
        // here are FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table, reads the real one from the file and returns a
      // failure for the first table that differs. Tables after that first mismatch are not
      // checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, Column> _columnsVisionAnswer = new HashMap<String, Column>(10);
        // Column arguments are name, type, NOT NULL, primary-key position, default and origin.
        // listid is NOT NULL at key position 1, while eventid below has position 0, so it is not
        // part of the key.
        _columnsVisionAnswer.put("listid", new Column("listid", "INTEGER", true, 1, null, 1));
        _columnsVisionAnswer.put("eventid", new Column("eventid", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("answer", new Column("answer", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("uploaded", new Column("uploaded", "INTEGER", true, 0, null, 1));
        _columnsVisionAnswer.put("reserved1", new Column("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved2", new Column("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved3", new Column("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved4", new Column("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved5", new Column("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionAnswer.put("reserved6", new Column("reserved6", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysVisionAnswer = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesVisionAnswer = new HashSet<Index>(0);
        final TableInfo _infoVisionAnswer = new TableInfo("vision_answer_table", _columnsVisionAnswer, _foreignKeysVisionAnswer, _indicesVisionAnswer);
        // Reads the on-disk schema of the table. A missing table gives an empty info, which fails
        // the equals check.
        final TableInfo _existingVisionAnswer = TableInfo.read(_db, "vision_answer_table");
        if (! _infoVisionAnswer.equals(_existingVisionAnswer)) {
          // The failure text carries both the expected and the found layout, so a schema drift can
          // be compared column by column.
          return new RoomOpenHelper.ValidationResult(false, "vision_answer_table(com.ralvevex.vision.data.db.RalvevexVisionAnswer).\n"
                  + " Expected:\n" + _infoVisionAnswer + "\n"
                  + " Found:\n" + _existingVisionAnswer);
        }
        final HashMap<String, Column> _columnsVisionReserved1 = new HashMap<String, Column>(9);
        _columnsVisionReserved1.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved1.put("reserved1", new Column("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved2", new Column("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved3", new Column("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved4", new Column("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved5", new Column("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved6", new Column("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved7", new Column("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved1.put("reserved8", new Column("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysVisionReserved1 = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesVisionReserved1 = new HashSet<Index>(0);
        final TableInfo _infoVisionReserved1 = new TableInfo("vision_reserved1_table", _columnsVisionReserved1, _foreignKeysVisionReserved1, _indicesVisionReserved1);
        final TableInfo _existingVisionReserved1 = TableInfo.read(_db, "vision_reserved1_table");
        if (! _infoVisionReserved1.equals(_existingVisionReserved1)) {
          return new RoomOpenHelper.ValidationResult(false, "vision_reserved1_table(com.ralvevex.vision.data.db.RalvevexVisionReserved1).\n"
                  + " Expected:\n" + _infoVisionReserved1 + "\n"
                  + " Found:\n" + _existingVisionReserved1);
        }
        final HashMap<String, Column> _columnsVisionReserved2 = new HashMap<String, Column>(9);
        _columnsVisionReserved2.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved2.put("reserved1", new Column("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved2", new Column("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved3", new Column("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved4", new Column("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved5", new Column("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved6", new Column("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved7", new Column("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved2.put("reserved8", new Column("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysVisionReserved2 = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesVisionReserved2 = new HashSet<Index>(0);
        final TableInfo _infoVisionReserved2 = new TableInfo("vision_reserved2_table", _columnsVisionReserved2, _foreignKeysVisionReserved2, _indicesVisionReserved2);
        final TableInfo _existingVisionReserved2 = TableInfo.read(_db, "vision_reserved2_table");
        if (! _infoVisionReserved2.equals(_existingVisionReserved2)) {
          return new RoomOpenHelper.ValidationResult(false, "vision_reserved2_table(com.ralvevex.vision.data.db.RalvevexVisionReserved2).\n"
                  + " Expected:\n" + _infoVisionReserved2 + "\n"
                  + " Found:\n" + _existingVisionReserved2);
        }
        final HashMap<String, Column> _columnsVisionReserved3 = new HashMap<String, Column>(9);
        _columnsVisionReserved3.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsVisionReserved3.put("reserved1", new Column("reserved1", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved2", new Column("reserved2", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved3", new Column("reserved3", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved4", new Column("reserved4", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved5", new Column("reserved5", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved6", new Column("reserved6", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved7", new Column("reserved7", "TEXT", false, 0, null, 1));
        _columnsVisionReserved3.put("reserved8", new Column("reserved8", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysVisionReserved3 = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesVisionReserved3 = new HashSet<Index>(0);
        final TableInfo _infoVisionReserved3 = new TableInfo("vision_reserved3_table", _columnsVisionReserved3, _foreignKeysVisionReserved3, _indicesVisionReserved3);
        final TableInfo _existingVisionReserved3 = TableInfo.read(_db, "vision_reserved3_table");
        if (! _infoVisionReserved3.equals(_existingVisionReserved3)) {
          return new RoomOpenHelper.ValidationResult(false, "vision_reserved3_table(com.ralvevex.vision.data.db.RalvevexVisionReserved3).\n"
                  + " Expected:\n" + _infoVisionReserved3 + "\n"
                  + " Found:\n" + _existingVisionReserved3);
        }
        // These columns mirror both the CREATE in createAllTables and the migration SQL. A change
        // in only one place makes every open of an upgraded or a fresh file fail here.
        final HashMap<String, Column> _columnsVisionInspections = new HashMap<String, Column>(10);
        _columnsVisionInspections.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsVisionInspections.put("token", new Column("token", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("reflink", new Column("reflink", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("status", new Column("status", "TEXT", false, 0, null, 1));
        // date is INTEGER with NOT NULL false, matching the bare `date` INTEGER in the creation
        // SQL.
        _columnsVisionInspections.put("date", new Column("date", "INTEGER", false, 0, null, 1));
        _columnsVisionInspections.put("email", new Column("email", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("phone", new Column("phone", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("clientName", new Column("clientName", "TEXT", false, 0, null, 1));
        _columnsVisionInspections.put("customerId", new Column("customerId", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysVisionInspections = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesVisionInspections = new HashSet<Index>(0);
        final TableInfo _infoVisionInspections = new TableInfo("vision_inspections_table", _columnsVisionInspections, _foreignKeysVisionInspections, _indicesVisionInspections);
        final TableInfo _existingVisionInspections = TableInfo.read(_db, "vision_inspections_table");
        if (! _infoVisionInspections.equals(_existingVisionInspections)) {
          return new RoomOpenHelper.ValidationResult(false, "vision_inspections_table(com.ralvevex.vision.data.db.RalvevexVisionInspection).\n"
                  + " Expected:\n" + _infoVisionInspections + "\n"
                  + " Found:\n" + _existingVisionInspections);
        }
        // Reached only when all five tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "16917adbbd27778b2aff72b050f89d79", "e02b270916545580179c9699090e813c");
    // Passes Room's database name and the callback above to the SQLite helper factory, so the
    // delegate's hooks fire when the file is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The tracker watches
    // just the five tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vision_answer_table","vision_reserved1_table","vision_reserved2_table","vision_reserved3_table","vision_inspections_table");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check; whether it throws depends on the builder's allowMainThreadQueries
    // setting.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so a failure part-way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vision_answer_table`");
      _db.execSQL("DELETE FROM `vision_reserved1_table`");
      _db.execSQL("DELETE FROM `vision_reserved2_table`");
      _db.execSQL("DELETE FROM `vision_reserved3_table`");
      _db.execSQL("DELETE FROM `vision_inspections_table`");
      super.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls the deletes back, so the finally block runs
      // on both paths.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file first, so the following VACUUM
      // can shrink it. The cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> typeConverters) {
    // Ignores the spec map and always returns the single hand-written migration, which lets a
    // version-1 file reach version 2 without a destructive reset.
    return Arrays.asList(new Migration[]{new VisionMigration1To2()});
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredConverters = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredConverters;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check that the builder supplies them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VisionAnswerDao.class, VisionAnswerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InspectionDao.class, InspectionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VisionAnswerDao answerDao() {
    // Double-checked locking: the fast path returns an existing DAO without locking, and the
    // synchronized block re-checks so that two racing threads still create only one.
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
    // Same once-only creation as answerDao, using the same lock on this database.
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
