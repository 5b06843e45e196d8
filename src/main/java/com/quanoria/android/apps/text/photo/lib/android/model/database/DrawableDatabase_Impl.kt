/*
 * Opens the SQLite database behind DrawableDatabase. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the two tables. createInvalidationTracker names the same
 * two tables, so queries observing them are refreshed after writes. clearAllTables empties both in
 * one transaction, and the DAO is built once, on the first drawableBuilder() call.
 */
package com.quanoria.android.apps.text.photo.lib.android.model.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.photo.preview.DeferredProvider
import drawable.DrawableBuilder
import java.util.HashMap

/**
 * The text-photo library's database of styles and their texts (DDrawableStyle, DDrawableText), in
 * the form Room generates; DrawableBuilder is its DAO (DeferredProvider 12 builds it on this
 * database). The tables follow the DAO's statements (ids generated from 0). The database class it
 * was generated from is DrawableDatabase (written beside it); its identity hash is the MD5 of
 * its table statements.
 */
public class DrawableDatabase_Impl : DrawableDatabase() {
  /**
   * Built on first access under lazy's default lock, so concurrent first calls share one DAO; the
   * provider is handed this database.
   */
  private val _drawableBuilder: Lazy<Any?> = lazy(DeferredProvider(12, this))


  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // 1 is the schema version; the two strings closing this call are the identity hash, which must
    // equal the one createAllTables stores, and the legacy hash Room also accepts.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1)
    {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, and the DELETEs in
        // clearAllTables do not reset that counter, so ids keep rising after a clear.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DDrawableStyle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `dataListKey` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `DDrawableText` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `styleId` INTEGER NOT NULL, `text` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `textStyle` INTEGER NOT NULL, `color` INTEGER NOT NULL, `horizontalRotation` REAL NOT NULL, `horizontalTextSize` REAL NOT NULL, `horizontalPositionX` REAL NOT NULL, `horizontalPositionY` REAL NOT NULL, `verticalRotation` REAL NOT NULL, `verticalTextSize` REAL NOT NULL, `verticalPositionX` REAL NOT NULL, `verticalPositionY` REAL NOT NULL, `horizontalShouldSwizzle` INTEGER NOT NULL, `verticalShouldSwizzle` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads this row on open and compares it with the identity hash given to
        // RoomOpenHelper; a mismatch makes the open fail, so the two strings must change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f93a32a0170e8db8fcfeb0d0f6c7ace8')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // room_master_table is left in place; createAllTables overwrites its row with INSERT OR
        // REPLACE when the tables are made again.
        db.execSQL("DROP TABLE IF EXISTS `DDrawableStyle`")
        db.execSQL("DROP TABLE IF EXISTS `DDrawableText`")
      }

      // Nothing is seeded: a new database starts with both tables empty.
      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Without this the invalidation tracker would not watch the tables, and observed queries
        // would not refresh after writes.
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // None of the tables is FTS, so there are no sync triggers to remove before a migration.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Each table is checked in turn against the schema read from the database; the first
      // mismatch returns false, and an invalid result stops the database from opening.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsDDrawableStyle: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, affinity, not-null, position in the primary key (1 for the sole key
        // column, 0 for all others), default value and origin; each must match what the CREATE
        // statement produces.
        _columnsDDrawableStyle.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableStyle.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableStyle.put("dataListKey", TableInfo.Column("dataListKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDDrawableStyle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDDrawableStyle: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDDrawableStyle: TableInfo = TableInfo("DDrawableStyle", _columnsDDrawableStyle, _foreignKeysDDrawableStyle, _indicesDDrawableStyle)
        val _existingDDrawableStyle: TableInfo = read(db, "DDrawableStyle")
        if (!_infoDDrawableStyle.equals(_existingDDrawableStyle)) {
          // The message names the entity class and prints the expected schema against the one
          // found.
          return RoomOpenHelper.ValidationResult(false, """
              |DDrawableStyle(drawable.DDrawableStyle).
              | Expected:
              |""".trimMargin() + _infoDDrawableStyle + """
              |
              | Found:
              |""".trimMargin() + _existingDDrawableStyle)
        }
        // DDrawableText has seventeen columns, with id again the only key column; styleId is a
        // plain INTEGER, and with the empty foreign-key set nothing in the schema ties it to a
        // DDrawableStyle row.
        val _columnsDDrawableText: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDDrawableText.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("styleId", TableInfo.Column("styleId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("mode", TableInfo.Column("mode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("textStyle", TableInfo.Column("textStyle", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("color", TableInfo.Column("color", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("horizontalRotation", TableInfo.Column("horizontalRotation", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("horizontalTextSize", TableInfo.Column("horizontalTextSize", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("horizontalPositionX", TableInfo.Column("horizontalPositionX", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("horizontalPositionY", TableInfo.Column("horizontalPositionY", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("verticalRotation", TableInfo.Column("verticalRotation", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("verticalTextSize", TableInfo.Column("verticalTextSize", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("verticalPositionX", TableInfo.Column("verticalPositionX", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("verticalPositionY", TableInfo.Column("verticalPositionY", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("horizontalShouldSwizzle", TableInfo.Column("horizontalShouldSwizzle", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDDrawableText.put("verticalShouldSwizzle", TableInfo.Column("verticalShouldSwizzle", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDDrawableText: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDDrawableText: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDDrawableText: TableInfo = TableInfo("DDrawableText", _columnsDDrawableText, _foreignKeysDDrawableText, _indicesDDrawableText)
        val _existingDDrawableText: TableInfo = read(db, "DDrawableText")
        if (!_infoDDrawableText.equals(_existingDDrawableText)) {
          return RoomOpenHelper.ValidationResult(false, """
              |DDrawableText(drawable.DDrawableText).
              | Expected:
              |""".trimMargin() + _infoDDrawableText + """
              |
              | Found:
              |""".trimMargin() + _existingDDrawableText)
        }
        // Reached only when both tables matched column for column.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "f93a32a0170e8db8fcfeb0d0f6c7ace8", "bf4cb4cde934305601de5eeb7a34efee")
    // The file name comes from config; a null name gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the builder's configuration opens the file, so a custom factory set there
    // takes effect here.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no FTS shadow tables and no views, so only the two named tables are tracked; the
    // names must match the CREATE statements exactly.
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DDrawableStyle", "DDrawableText")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both DELETEs share one transaction, so both tables are cleared together or, on failure,
      // neither is.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `DDrawableStyle`")
      _db.execSQL("DELETE FROM `DDrawableText`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even after a failure; the checkpoint copies the write-ahead log into the main file
      // before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction; if a caller's outer transaction is still open
      // after endTransaction, compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * The lazy value is typed Any?, so it is cast here; each call returns the same DAO instance.
   */
  public override fun drawableBuilder(): DrawableBuilder = _drawableBuilder.value as DrawableBuilder
}
