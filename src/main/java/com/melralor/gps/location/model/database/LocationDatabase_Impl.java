/*
 * Builds the Room open helper for the single `locations` table at schema version 7 and hands out
 * one shared CacheQueries for it. On a fresh file the delegate creates the table, its index and
 * Room's master table holding the identity hash. On every open it starts invalidation tracking,
 * and before migrations it drops FTS sync triggers. After a migration, onValidateSchema compares
 * what the file holds with the expected columns and index, so any mismatch stops the open. The
 * helper, the invalidation tracker, clearAllTables and locationDao all work on the same
 * `locations` table name.
 */
package com.melralor.gps.location.model.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.imagecache.CacheQueries;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The saved locations' database at version 7: the `locations` table of DLocationData that
 * CacheQueries reads and writes, and that LocationMigration builds from versions 1 to 6.
 * (LocationDatabase_Impl.kt beside it is the version-1 class of another version of the app.)
 */
public final class LocationDatabase_Impl extends LocationDatabase {
  /**
   * Created lazily by locationDao; volatile so that the unsynchronized first check there sees an
   * instance fully published by another thread.
   */
  private volatile CacheQueries _cacheQueries;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 7 is the schema version RoomOpenHelper compares with the file's version to choose
    // between creating, migrating and validating. The first hash after the delegate is this
    // schema's identity hash, and the second is a legacy hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags here must match the TableInfo entries in
        // onValidateSchema, or a migrated file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` TEXT NOT NULL, `name` TEXT, `photo_path` TEXT, `cloud_photo_name` TEXT, `clear_photo_path` TEXT, `cloud_clear_photo_name` TEXT, `synced` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `save_date` INTEGER NOT NULL, `location_read_date` INTEGER NOT NULL, `altitude` REAL, `altitude_accuracy` REAL, `altitude_api` REAL, `horizontal_accuracy` REAL, `city_postcode` TEXT, `state` TEXT, `country` TEXT, `street_with_building_number` TEXT, `raw_provider` TEXT NOT NULL, `number_of_satellites` INTEGER, `number_of_used_satellites` INTEGER, `tags` TEXT, `notification_radius` REAL, PRIMARY KEY(`id`))");
        // onValidateSchema expects exactly this index: non-unique, on id, ascending.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_locations_id` ON `locations` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must be the same hash as the one passed to RoomOpenHelper below. INSERT OR REPLACE keeps
        // a single row even when this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba561f2116ec46cdef0ee0e1e563dd4c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the data table; createAllTables then rewrites room_master_table through
        // INSERT OR REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `locations`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Sets up the invalidation tracker on each open, so observers of `locations` are told
        // about writes.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any Room FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected shape of `locations`, with 24 columns. Each Column gives the name, type
        // affinity, NOT NULL flag, position in the primary key (1 for id, 0 for every other
        // column) and no default value.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(24);
        _columnsLocations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("photo_path", new TableInfo.Column("photo_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("cloud_photo_name", new TableInfo.Column("cloud_photo_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("clear_photo_path", new TableInfo.Column("clear_photo_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("cloud_clear_photo_name", new TableInfo.Column("cloud_clear_photo_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullability is part of the comparison: apart from id, only synced, latitude, longitude,
        // save_date, location_read_date and raw_provider must be NOT NULL.
        _columnsLocations.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("save_date", new TableInfo.Column("save_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("location_read_date", new TableInfo.Column("location_read_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("altitude_accuracy", new TableInfo.Column("altitude_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("altitude_api", new TableInfo.Column("altitude_api", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("city_postcode", new TableInfo.Column("city_postcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("street_with_building_number", new TableInfo.Column("street_with_building_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("raw_provider", new TableInfo.Column("raw_provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("number_of_satellites", new TableInfo.Column("number_of_satellites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("number_of_used_satellites", new TableInfo.Column("number_of_used_satellites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("notification_radius", new TableInfo.Column("notification_radius", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // There are no foreign keys, yet the empty set must still equal what TableInfo.read finds
        // in the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(1);
        // The unique flag (false) and the ASC order must match the CREATE INDEX in
        // createAllTables.
        _indicesLocations.add(new TableInfo.Index("index_locations_id", false, java.util.Arrays.asList("id"), java.util.Arrays.asList("ASC")));
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        final TableInfo _existingLocations = TableInfo.read(db, "locations");
        if (!_infoLocations.equals(_existingLocations)) {
          // The invalid result carries both descriptions, and RoomOpenHelper turns it into an
          // exception naming the table and its entity class.
          return new RoomOpenHelper.ValidationResult(false, "locations(app.location.DLocationData).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ba561f2116ec46cdef0ee0e1e563dd4c", "39fb174e44e0fba7142104a5c210e7b0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The app's configured factory creates the platform helper, under the database name taken from
    // the configuration.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only `locations`.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Running the delete inside Room's transaction makes it atomic, and endTransaction lets the
      // tracker report the change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the checkpoint moves the deletion out of the write-ahead
      // log into the main file, so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CacheQueries lists the type converters it needs, and Room checks that the builder was given
    // each of them.
    _typeConvertersMap.put(CacheQueries.class, CacheQueries.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so no auto-migration specs are needed.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so every upgrade path needs a Migration handed to the
    // builder.
    return new ArrayList<Migration>();
  }

  @Override
  public CacheQueries locationDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_cacheQueries != null) {
      return _cacheQueries;
    } else {
      synchronized (this) {
        if (_cacheQueries == null) {
          _cacheQueries = new CacheQueries(this);
        }
        return _cacheQueries;
      }
    }
  }
}
