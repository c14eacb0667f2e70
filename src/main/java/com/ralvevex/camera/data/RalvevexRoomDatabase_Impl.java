/*
 * Room's concrete database class creates and validates gallery_table at schema version 1, wires up
 * the open helper and invalidation tracker, and lazily builds the GalleryDao behind getDataSource.
 * The open helper's delegate runs table creation, schema checks and the registered callbacks when
 * SQLite opens, creates or migrates the file. clearAllTables empties the table and must be called
 * off the main thread.
 */
package com.ralvevex.camera.data;

import app.gallery.GalleryDao;
import app.gallery.GalleryDataSource;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RalvevexRoomDatabase_Impl extends RalvevexRoomDatabase {
  // Created on the first getDataSource call; volatile lets the unlocked null check see a finished
  // object.
  private volatile GalleryDataSource galleryDataSource;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration arg0) {
    // The 1 passed to Delegate is the schema version this helper opens and checks against.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(arg0, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // filename is the primary key, so the table holds at most one row per path; every other
        // column is nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `gallery_table` (`filename` TEXT NOT NULL, `timestamp` TEXT, `code` TEXT, `msg` TEXT, `status` TEXT, `description` TEXT, `upload` TEXT, `visionobject` TEXT, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, PRIMARY KEY(`filename`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so a later open can compare the file's schema with the one this
        // class expects; the same value is passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa7430383689fa276d46d909571a5e1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // After the table is dropped, each registered callback is told of the destructive
        // migration; a null callback list is skipped.
        db.execSQL("DROP TABLE IF EXISTS `gallery_table`");
        if (RalvevexRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = RalvevexRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (RalvevexRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = RalvevexRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker attached before the callbacks run, so any
        // queries they make find the database ready.
        RalvevexRoomDatabase_Impl.this.mDatabase = db;
        RalvevexRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (RalvevexRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = RalvevexRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes full-text sync triggers before a migration; the schema here declares no
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected shape of gallery_table: 13 columns, each given as name, type,
        // not-null flag, primary-key position, default and creation source. Only filename is
        // not-null, at key position 1.
        final HashMap<String, TableInfo.Column> _columnsGalleryTable = new HashMap<String, TableInfo.Column>(13);
        _columnsGalleryTable.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsGalleryTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("upload", new TableInfo.Column("upload", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("visionobject", new TableInfo.Column("visionobject", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved1", new TableInfo.Column("reserved1", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved2", new TableInfo.Column("reserved2", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved3", new TableInfo.Column("reserved3", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved4", new TableInfo.Column("reserved4", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved5", new TableInfo.Column("reserved5", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryTable = new TableInfo("gallery_table", _columnsGalleryTable, _foreignKeysGalleryTable, _indicesGalleryTable);
        // Reads the table as it actually exists in the file and compares it. Any difference in
        // columns, foreign keys or indices fails validation, and the message shows both shapes.
        final TableInfo _existingGalleryTable = TableInfo.read(db, "gallery_table");
        if (!_infoGalleryTable.equals(_existingGalleryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "gallery_table(com.ralvevex.camera.data.RalvevexGallery).\n"
                  + " Expected:\n" + _infoGalleryTable + "\n"
                  + " Found:\n" + _existingGalleryTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "caa7430383689fa276d46d909571a5e1", "d47ed2a47ccd7d03326ca92e8811b0d0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(arg0.context)
      .name(arg0.name)
      .callback(_openCallback)
      .build();
    // The factory from the given configuration builds the helper from that configuration's
    // context, database name and the callback above.
    final SupportSQLiteOpenHelper _helper = arg0.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only gallery_table is observed; no shadow tables or view tables are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "gallery_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the database otherwise allows main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `gallery_table`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is always ended. A full write-ahead-log checkpoint then runs, and VACUUM
      // follows only when no outer transaction is open, since SQLite refuses VACUUM inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so none run between schema versions.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the data source with whatever class list GalleryDao.emptyClassList returns as its
    // required type converters.
    _typeConvertersMap.put(GalleryDataSource.class, GalleryDao.emptyClassList());
    return _typeConvertersMap;
  }

  // Double-checked: once the DAO exists, the fast path returns it without locking.
  @Override
  public GalleryDataSource getDataSource() {
    if (galleryDataSource != null) {
      return galleryDataSource;
    } else {
      synchronized(this) {
        if(galleryDataSource == null) {
          galleryDataSource = new GalleryDao(this);
        }
        return galleryDataSource;
      }
    }
  }
}
