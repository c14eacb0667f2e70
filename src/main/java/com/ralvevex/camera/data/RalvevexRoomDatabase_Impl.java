package com.ralvevex.camera.data;

import app.gallery.GalleryDao;
import app.gallery.GalleryDataSource;
import i2.o_2;
import i2.w_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m2.g_2;
import m2.h_2;

/**
 * Schema version 1 with the single table gallery_table keyed by filename.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RalvevexRoomDatabase_Impl extends RalvevexRoomDatabase {
  private volatile GalleryDataSource galleryDataSource;

  @Override
  protected h_2 h(i2.f_2 arg0) {
    final w_2 _openCallback = new w_2(arg0, new w_2.b_2(1) {
      @Override
      public void a(g_2 db) {
        // Only filename is NOT NULL, and it is the primary key, so each path has at most one row.
        db.v("CREATE TABLE IF NOT EXISTS `gallery_table` (`filename` TEXT NOT NULL, `timestamp` TEXT, `code` TEXT, `msg` TEXT, `status` TEXT, `description` TEXT, `upload` TEXT, `visionobject` TEXT, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, PRIMARY KEY(`filename`))");
        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must match the first hash passed to the callback, or the stored
        // schema is treated as different.
        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa7430383689fa276d46d909571a5e1')");
      }

      @Override
      public void b(g_2 db) {
        // Destructive path: the table is dropped and every row is lost, then each registered
        // callback is told.
        db.v("DROP TABLE IF EXISTS `gallery_table`");
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          int _size = RalvevexRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          int _size = RalvevexRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        // The open database is stored before the registered callbacks run, so they can already use
        // it.
        RalvevexRoomDatabase_Impl.this.a = db;
        RalvevexRoomDatabase_Impl.this.u(db);
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          int _size = RalvevexRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            RalvevexRoomDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        // Runs before migration.
        k2.b_2.a(db);
      }

      @Override
      public w_2.c_2 g(g_2 db) {
        // The expected layout must match the CREATE statement column for column; one mismatch
        // fails validation and returns both layouts in the message.
        final HashMap<String, k2.d_2.a_2> _columnsGalleryTable = new HashMap<String, k2.d_2.a_2>(13);
        _columnsGalleryTable.put("filename", new k2.d_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsGalleryTable.put("timestamp", new k2.d_2.a_2("timestamp", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("code", new k2.d_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("msg", new k2.d_2.a_2("msg", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("status", new k2.d_2.a_2("status", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("description", new k2.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("upload", new k2.d_2.a_2("upload", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("visionobject", new k2.d_2.a_2("visionobject", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved1", new k2.d_2.a_2("reserved1", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved2", new k2.d_2.a_2("reserved2", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved3", new k2.d_2.a_2("reserved3", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved4", new k2.d_2.a_2("reserved4", "TEXT", false, 0, null, 1));
        _columnsGalleryTable.put("reserved5", new k2.d_2.a_2("reserved5", "TEXT", false, 0, null, 1));
        final HashSet<k2.d_2.c_2> _foreignKeysGalleryTable = new HashSet<k2.d_2.c_2>(0);
        final HashSet<k2.d_2.e_2> _indicesGalleryTable = new HashSet<k2.d_2.e_2>(0);
        final k2.d_2 _infoGalleryTable = new k2.d_2("gallery_table", _columnsGalleryTable, _foreignKeysGalleryTable, _indicesGalleryTable);
        final k2.d_2 _existingGalleryTable = k2.d_2.a(db, "gallery_table");
        if (!_infoGalleryTable.equals(_existingGalleryTable)) {
          return new w_2.c_2(false, "gallery_table(com.ralvevex.camera.data.RalvevexGallery).\n"
                  + " Expected:\n" + _infoGalleryTable + "\n"
                  + " Found:\n" + _existingGalleryTable);
        }
        return new w_2.c_2(true, null);
      }
    }, "caa7430383689fa276d46d909571a5e1", "d47ed2a47ccd7d03326ca92e8811b0d0");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(arg0.a)
      .d(arg0.b)
      .c(_openCallback)
      .b();
    final h_2 _helper = arg0.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to gallery_table are what invalidation observers watch.
    return new o_2(this, _shadowTablesMap, _viewTables, "gallery_table");
  }

  @Override
  public List<j2.b_2> j(Map<Class<? extends j2.a_2>, j2.a_2> autoMigrationSpecsMap) {
    // No automatic migrations are registered.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends j2.a_2>> o() {
    final Set<Class<? extends j2.a_2>> _autoMigrationSpecs = new HashSet<Class<? extends j2.a_2>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GalleryDataSource.class, GalleryDao.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public GalleryDataSource getDataSource() {
    // Lazy, double-checked creation so that every caller shares one GalleryDao.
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
