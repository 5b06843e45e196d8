/*
 * Implements LocationDatabase on Room with a single `locations` table and lazily provides its
 * CacheQueries DAO. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates that table for schema version 1, then builds the SQLite helper from the supplied
 * configuration. createInvalidationTracker registers the same table so that observers hear about
 * writes to it. clearAllTables empties the table and compacts the file. The remaining overrides
 * declare the CacheQueries type converters and report no auto-migrations or migration specs.
 */
package com.melralor.gps.location.model.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.imagecache.CacheQueries
import java.util.HashMap
import java.util.HashSet

public class LocationDatabase_Impl : LocationDatabase() {
  /**
   * Lazy, so the DAO is built on the first locationDao call and the same instance is returned
   * after that.
   */
  private val _locationDao: Lazy<CacheQueries> = lazy {
    CacheQueries(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1)
    {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is the primary key and the other three columns are non-null TEXT. onValidateSchema
        // expects exactly this shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `cached_data` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity hash in row 42 of the master table. RoomOpenHelper is given
        // the same hash below and compares the two on open to detect a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84fd7b8d9e7d0c6e4da7b10b5f41f519')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `locations`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Starts change tracking on each open, so the InvalidationTracker can report writes to
        // `locations`.
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsLocations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // A primary-key position of 1 makes id the only key column, 0 on the other columns keeps
        // them out of the key, and true marks each column NOT NULL.
        _columnsLocations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocations.put("latitude", TableInfo.Column("latitude", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocations.put("longitude", TableInfo.Column("longitude", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocations.put("cached_data", TableInfo.Column("cached_data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocations: TableInfo = TableInfo("locations", _columnsLocations,
            _foreignKeysLocations, _indicesLocations)
        val _existingLocations: TableInfo = read(db, "locations")
        // Any difference, such as a missing column or a changed type, fails validation with a
        // message that shows both the expected and the found table.
        if (!_infoLocations.equals(_existingLocations)) {
          return RoomOpenHelper.ValidationResult(false, """
              |locations(com.melralor.gps.location.model.cache.Location).
              | Expected:
              |""".trimMargin() + _infoLocations + """
              |
              | Found:
              |""".trimMargin() + _existingLocations)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "84fd7b8d9e7d0c6e4da7b10b5f41f519", "d189b6b9dff2ed6cfdb879919751b5ea")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The helper factory comes from the configuration, so whoever built config chooses the SQLite
    // implementation.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, since the DELETE and VACUUM can block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `locations`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction runs even if the DELETE throws. The checkpoint that follows flushes the
      // write-ahead log into the database file.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to
      // VACUUM inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(CacheQueries::class.java, CacheQueries.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun locationDao(): CacheQueries = _locationDao.value
}
