/*
 * Concrete RalvevexRoomDatabase with one table, gallery_table. f builds an open callback whose
 * hooks create or drop the table, store the opened handle in a_4, run the callbacks held in the
 * inherited list h, and compare the on-disk schema with the expected one. It then wraps that
 * callback in a helper configuration handed to config.a. The other overrides report gallery_table,
 * GalleryDao's converter list and no auto-migrations, and galleryDao lazily creates one
 * GalleryDaoImpl.
 */
package com.ralvevex.sdk.data;

import androidx.room.a0;
import androidx.room.h0;
import androidx.room.p0;
import androidx.room.r0;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RalvevexRoomDatabase_Impl extends RalvevexRoomDatabase {
  private volatile GalleryDao _galleryDao;

  @Override
  protected c.u.a.h_2 f(a0 config) {
    // The identity-hash literal that hook a writes into room_master_table is the same as the first
    // string passed after this callback.
    final r0 _openCallback = new r0(config, new r0.a(1) {
      @Override
      public void a(c.u.a.g_2 _db) {
        // filename is the primary key and the only NOT NULL column. The other twelve columns,
        // including reserved1 to reserved5, are nullable TEXT, so a second row with an existing
        // filename conflicts with the key.
        _db.A("CREATE TABLE IF NOT EXISTS `gallery_table` (`filename` TEXT NOT NULL, `timestamp` TEXT, `code` TEXT, `msg` TEXT, `status` TEXT, `description` TEXT, `upload` TEXT, `visionobject` TEXT, `reserved1` TEXT, `reserved2` TEXT, `reserved3` TEXT, `reserved4` TEXT, `reserved5` TEXT, PRIMARY KEY(`filename`))");
        // IF NOT EXISTS and INSERT OR REPLACE let these statements run again without error; the
        // single master row is overwritten instead of duplicated.
        _db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa7430383689fa276d46d909571a5e1')");
      }

      @Override
      public void b(c.u.a.g_2 _db) {
        // Only gallery_table is dropped, and it is gone before any element of h runs. When h is
        // null the loop is skipped.
        _db.A("DROP TABLE IF EXISTS `gallery_table`");
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RalvevexRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.b_2) RalvevexRoomDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(c.u.a.g_2 _db) {
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RalvevexRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.b_2) RalvevexRoomDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(c.u.a.g_2 _db) {
        // a_4 is assigned before r(_db) and the h loop run, so anything they read from a_4 already
        // sees this handle.
        a_4 = _db;
        r(_db);
        if (RalvevexRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = RalvevexRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.b_2) RalvevexRoomDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(c.u.a.g_2 _db) {
      }

      @Override
      public void f(c.u.a.g_2 _db) {
        androidx.room.y0.c_2.a(_db);
      }

      // Compares the expected gallery_table schema with the one found in the database.
      @Override
      protected r0.b_2 g(c.u.a.g_2 _db) {
        // Thirteen entries, one per column of the CREATE TABLE in hook a, with the same names and
        // TEXT type. Only filename's entry passes true and 1 as its third and fourth arguments.
        final HashMap<String, androidx.room.y0.f_2.a> _columnsGallery = new HashMap<String, androidx.room.y0.f_2.a>(13);
        _columnsGallery.put("filename", new androidx.room.y0.f_2.a("filename", "TEXT", true, 1, null, 1));
        _columnsGallery.put("timestamp", new androidx.room.y0.f_2.a("timestamp", "TEXT", false, 0, null, 1));
        _columnsGallery.put("code", new androidx.room.y0.f_2.a("code", "TEXT", false, 0, null, 1));
        _columnsGallery.put("msg", new androidx.room.y0.f_2.a("msg", "TEXT", false, 0, null, 1));
        _columnsGallery.put("status", new androidx.room.y0.f_2.a("status", "TEXT", false, 0, null, 1));
        _columnsGallery.put("description", new androidx.room.y0.f_2.a("description", "TEXT", false, 0, null, 1));
        _columnsGallery.put("upload", new androidx.room.y0.f_2.a("upload", "TEXT", false, 0, null, 1));
        _columnsGallery.put("visionobject", new androidx.room.y0.f_2.a("visionobject", "TEXT", false, 0, null, 1));
        _columnsGallery.put("reserved1", new androidx.room.y0.f_2.a("reserved1", "TEXT", false, 0, null, 1));
        _columnsGallery.put("reserved2", new androidx.room.y0.f_2.a("reserved2", "TEXT", false, 0, null, 1));
        _columnsGallery.put("reserved3", new androidx.room.y0.f_2.a("reserved3", "TEXT", false, 0, null, 1));
        _columnsGallery.put("reserved4", new androidx.room.y0.f_2.a("reserved4", "TEXT", false, 0, null, 1));
        _columnsGallery.put("reserved5", new androidx.room.y0.f_2.a("reserved5", "TEXT", false, 0, null, 1));
        // Hook a declares no foreign keys or indices, so both expected sets stay empty.
        final HashSet<androidx.room.y0.f_2.b_2> _foreignKeysGallery = new HashSet<androidx.room.y0.f_2.b_2>(0);
        final HashSet<androidx.room.y0.f_2.d_2> _indicesGallery = new HashSet<androidx.room.y0.f_2.d_2>(0);
        final androidx.room.y0.f_2 _infoGallery = new androidx.room.y0.f_2("gallery_table", _columnsGallery, _foreignKeysGallery, _indicesGallery);
        final androidx.room.y0.f_2 _existingGallery = androidx.room.y0.f_2.a(_db, "gallery_table");
        // On inequality, the failure text names the table and RalvevexGallery, then prints the
        // expected and found descriptions on separate lines for comparison.
        if (! _infoGallery.equals(_existingGallery)) {
          return new r0.b_2(false, "gallery_table(com.ralvevex.sdk.data.RalvevexGallery).\n"
                  + " Expected:\n" + _infoGallery + "\n"
                  + " Found:\n" + _existingGallery);
        }
        return new r0.b_2(true, null);
      }
    }, "caa7430383689fa276d46d909571a5e1", "d47ed2a47ccd7d03326ca92e8811b0d0");
    // config.b, config.c and the open callback go into the helper configuration. Whatever
    // config.a.a builds from it is returned unchanged.
    final c.u.a.h_2.b_2 _sqliteConfig = c.u.a.h_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final c.u.a.h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected h0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h0(this, _shadowTablesMap, _viewTables, "gallery_table");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> m() {
    final HashMap<Class<?>, List<Class<?>>> _typesMap = new HashMap<>();
    _typesMap.put(GalleryDao.class, GalleryDaoImpl.getRequiredConverters());
    return _typesMap;
  }

  @Override
  public Set<Class<? extends androidx.room.x0.a>> l() {
    final HashSet<Class<? extends androidx.room.x0.a>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.x0.b_2> h(
      Map<Class<? extends androidx.room.x0.a>, androidx.room.x0.a> autoMigrationSpecs) {
    // No auto-migrations: l returns a new empty set, and this returns a fixed-size empty list, so
    // adding to it throws UnsupportedOperationException.
    return Arrays.asList(new androidx.room.x0.b_2[0]);
  }

  @Override
  public GalleryDao galleryDao() {
    // The unlocked volatile read is the fast path. Re-checking inside synchronized(this) makes
    // racing first callers share one GalleryDaoImpl.
    if (_galleryDao != null) {
      return _galleryDao;
    } else {
      synchronized(this) {
        if(_galleryDao == null) {
          _galleryDao = new GalleryDaoImpl(this);
        }
        return _galleryDao;
      }
    }
  }
}
