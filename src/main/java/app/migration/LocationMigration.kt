/*
 * Room migrations for the `locations` table, where one class carries a `step` number that picks
 * which schema change `migrate` runs. The companion holds six ready instances covering database
 * versions 1 through 7, one per version hop. Steps 0 and 1 rebuild the table by renaming it to
 * `tmp_table`, creating the new shape, copying rows across and dropping the copy. Later steps only
 * add columns that are nullable or have a default. Step 1 also renames photo files on disk while
 * it copies rows.
 */
package app.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import java.util.LinkedList
import java.util.UUID

/**
 * `step`, not the start and end versions, decides the branch in `migrate`, and any value above 4
 * falls into the final `else` branch.
 */
class LocationMigration(startVersion: Int, endVersion: Int, @JvmField val step: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (step) {
            0 -> { // 1 -> 2
                // All ids are collected and the cursor is closed before any write, so the table is
                // not altered while it is being read.
                val ids = LinkedList<Long>().apply {
                    val cursor = db.query("SELECT id FROM locations")
                    cursor.use {
                        while (cursor.moveToNext()) {
                            add(cursor.getLong(cursor.getColumnIndexOrThrow("id")))
                        }
                    }
                }

                // A NOT NULL column added to a table with rows needs a default, so 'nope' fills
                // every row until the loop below gives each row its own random UUID string.
                db.execSQL("ALTER TABLE locations ADD COLUMN newId TEXT NOT NULL DEFAULT 'nope'")
                ids.forEach {
                    db.execSQL("UPDATE locations SET newId = '${UUID.randomUUID()}' WHERE id = $it")
                }
                // The old integer `id` is dropped here, because only `newId` is copied into the
                // new `uid` primary key column.
                db.execSQL("ALTER TABLE locations RENAME TO tmp_table")
                db.execSQL("CREATE TABLE locations(uid TEXT NOT NULL PRIMARY KEY, name TEXT, date INTEGER NOT NULL, lat_lng TEXT NOT NULL, altitude REAL, city_postcode TEXT, state TEXT, country TEXT, image_path TEXT);")
                db.execSQL("INSERT INTO locations(uid, name, date, lat_lng, altitude, city_postcode, state, country, image_path) SELECT newId, name, date, lat_lng, altitude, city_postcode, state, country, image_path FROM tmp_table")
                db.execSQL("DROP TABLE tmp_table")
            }
            1 -> { // 2 -> 3
                // This follows the same rename, create, copy and drop pattern as step 0, and
                // `tmp_table` must stay until every row has been copied.
                db.execSQL("ALTER TABLE `locations` RENAME TO `tmp_table`")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `locations` (" +
                            "`id` TEXT NOT NULL, " +
                            "`name` TEXT, " +
                            "`photo_path` TEXT, " +
                            "`latitude` REAL NOT NULL, " +
                            "`longitude` REAL NOT NULL, " +
                            "`save_date` INTEGER NOT NULL, " +
                            "`location_read_date` INTEGER NOT NULL, " +
                            "`altitude` REAL, " +
                            "`altitude_accuracy` REAL, " +
                            "`altitude_api` REAL, " +
                            "`horizontal_accuracy` REAL, " +
                            "`city_postcode` TEXT, " +
                            "`state` TEXT, " +
                            "`country` TEXT, " +
                            "`street_with_building_number` TEXT, " +
                            "`raw_provider` TEXT NOT NULL, " +
                            "PRIMARY KEY(`id`)" +
                            ")"
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_locations_id` ON `locations` (`id`)")
                val cursor = db.query("SELECT * FROM `tmp_table`")
                cursor.use {
                    while (cursor.moveToNext()) {
                        // The step 0 `uid` becomes the new `id`, so row identity is kept across
                        // the change.
                        val uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"))
                        val name = cursor.getColumnIndexOrThrow("name").let {
                            if (cursor.isNull(it)) null else cursor.getString(it)
                        }
                        val photoPath = cursor.getColumnIndexOrThrow("image_path").let {
                            if (cursor.isNull(it)) null else cursor.getString(it)
                        }

                        // The file is renamed by adding "legacy" to its path, for example
                        // "/p/a.jpg" becomes "/p/a.jpglegacy". The result of `renameTo` is not
                        // checked, so the new path is stored either way.
                        val newPhotoPath = photoPath?.let { path ->
                            val newPath = "${path}legacy"
                            File(path).renameTo(File(newPath))
                            newPath
                        }

                        // `lat_lng` holds "latitude/longitude", for example "52.1/21.0" gives 52.1
                        // and 21.0. A value with no slash, or with text that is not a number,
                        // throws and stops the migration.
                        val latLng = cursor.getString(cursor.getColumnIndexOrThrow("lat_lng")).split("/")
                        val latitude = latLng[0].toDouble()
                        val longitude = latLng[1].toDouble()
                        // The one old `date` fills both `save_date` and `location_read_date`.
                        val date = cursor.getLong(cursor.getColumnIndexOrThrow("date"))
                        val altitude = cursor.getColumnIndexOrThrow("altitude").let {
                            if (cursor.isNull(it)) null else cursor.getDouble(it)
                        }
                        val cityPostcode = cursor.getColumnIndexOrThrow("city_postcode").let {
                            if (cursor.isNull(it)) null else cursor.getString(it)
                        }
                        val state = cursor.getColumnIndexOrThrow("state").let {
                            if (cursor.isNull(it)) null else cursor.getString(it)
                        }
                        val country = cursor.getColumnIndexOrThrow("country").let {
                            if (cursor.isNull(it)) null else cursor.getString(it)
                        }

                        // The accuracy, `altitude_api` and street fields start as null.
                        // `raw_provider` is NOT NULL, so it gets the fixed value "noProvider".
                        db.execSQL(
                            "INSERT INTO `locations` (`id`, `name`, `photo_path`, `latitude`, `longitude`, `save_date`, `location_read_date`, `altitude`, `altitude_accuracy`, `altitude_api`, `horizontal_accuracy`, `city_postcode`, `state`, `country`, `street_with_building_number`, `raw_provider`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            arrayOf<Any?>(
                                uid, name, newPhotoPath, latitude, longitude, date, date,
                                altitude, null, null, null, cityPostcode, state, country,
                                null, "noProvider"
                            )
                        )
                    }
                }
                db.execSQL("DROP TABLE `tmp_table`")
            }
            2 -> { // 3 -> 4
                db.execSQL("ALTER TABLE `locations` ADD cloud_photo_name TEXT")
                // The default 0 gives existing rows a value for the NOT NULL `synced` column.
                db.execSQL("ALTER TABLE `locations` ADD synced INTEGER NOT NULL DEFAULT 0")
            }
            3 -> { // 4 -> 5
                db.execSQL("ALTER TABLE `locations` ADD clear_photo_path TEXT")
                db.execSQL("ALTER TABLE `locations` ADD cloud_clear_photo_name TEXT")
            }
            4 -> { // 5 -> 6
                // These are nullable INTEGER columns, so existing rows simply hold null.
                db.execSQL("ALTER TABLE `locations` ADD number_of_satellites INTEGER")
                db.execSQL("ALTER TABLE `locations` ADD number_of_used_satellites INTEGER")
            }
            else -> { // 6 -> 7
                // These are nullable and are added as the last schema change, reached for any
                // `step` outside 0 to 4.
                db.execSQL("ALTER TABLE `locations` ADD tags TEXT")
                db.execSQL("ALTER TABLE `locations` ADD notification_radius REAL")
            }
        }
    }

    /**
     * Each instance uses step = start version − 1, for example `MIGRATION_4_5` runs step 3, which
     * adds the two clear-photo columns.
     */
    companion object {
        @JvmField
        val MIGRATION_1_2 = LocationMigration(1, 2, 0)
        @JvmField
        val MIGRATION_2_3 = LocationMigration(2, 3, 1)
        @JvmField
        val MIGRATION_3_4 = LocationMigration(3, 4, 2)
        @JvmField
        val MIGRATION_4_5 = LocationMigration(4, 5, 3)
        @JvmField
        val MIGRATION_5_6 = LocationMigration(5, 6, 4)
        @JvmField
        val MIGRATION_6_7 = LocationMigration(6, 7, 5)
    }
}
