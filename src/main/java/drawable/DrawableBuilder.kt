/*
 * Holds one RoomDatabase and the adapters and shared statement built on it, which the runnables
 * and StyleQueryCallable reach through this object. Writes pass a runnable to
 * CoroutinesRoom.execute with the in-transaction flag set. Reads acquire a query, bind it and pass
 * it to StyleQueryCallable, which releases it after reading.
 */
package drawable

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The stored styles and their texts, in the form Room writes a DAO. The tables and columns carry
 * the row classes' names (DDrawableStyle, DDrawableText), as Room names them when nothing else is
 * given; a row inserted with id 0 gets a new id. The runnables (ResultRunnable, StyleResultRunnable,
 * StyleLoaderRunnable) run the statements, each in its own transaction.
 */
class DrawableBuilder(
    @JvmField val database: RoomDatabase,
) {
    /**
     * The column list fixes the bind indexes below. OR ABORT makes an insert whose id already
     * exists fail with a constraint error instead of replacing the row.
     */
    val textInserter: EntityInsertionAdapter<DDrawableText> =
        object : EntityInsertionAdapter<DDrawableText>(database) {
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `DDrawableText` (`id`,`styleId`,`text`,`enabled`,`mode`,`textStyle`,`color`,`horizontalRotation`,`horizontalTextSize`,`horizontalPositionX`,`horizontalPositionY`,`verticalRotation`,`verticalTextSize`,`verticalPositionX`,`verticalPositionY`,`horizontalShouldSwizzle`,`verticalShouldSwizzle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: DDrawableText) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.styleId)
                statement.bindString(3, entity.text)
                // The flags are stored as 1 or 0. StyleQueryCallable reads any non-zero value back
                // as true.
                statement.bindLong(4, if (entity.enabled) 1L else 0L)
                // mode, textStyle and color are Ints widened to Long, the only integer bind the
                // statement offers.
                statement.bindLong(5, entity.mode.toLong())
                statement.bindLong(6, entity.textStyle.toLong())
                statement.bindLong(7, entity.color.toLong())
                statement.bindDouble(8, entity.horizontalRotation)
                statement.bindDouble(9, entity.horizontalTextSize)
                statement.bindDouble(10, entity.horizontalPositionX)
                statement.bindDouble(11, entity.horizontalPositionY)
                statement.bindDouble(12, entity.verticalRotation)
                statement.bindDouble(13, entity.verticalTextSize)
                statement.bindDouble(14, entity.verticalPositionX)
                statement.bindDouble(15, entity.verticalPositionY)
                statement.bindLong(16, if (entity.horizontalShouldSwizzle) 1L else 0L)
                statement.bindLong(17, if (entity.verticalShouldSwizzle) 1L else 0L)
            }
        }

    /**
     * Matches on the id only, so the entity's other fields make no difference. A missing id
     * deletes nothing and raises no error.
     */
    val textDeleter: EntityDeletionOrUpdateAdapter<DDrawableText> =
        object : EntityDeletionOrUpdateAdapter<DDrawableText>(database) {
            override fun createQuery(): String = "DELETE FROM `DDrawableText` WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DDrawableText) {
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Binds id, name and dataListKey in that order. Like the text insert, it aborts on an existing
     * id.
     */
    val styleInserter: EntityInsertionAdapter<DDrawableStyle> =
        object : EntityInsertionAdapter<DDrawableStyle>(database) {
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `DDrawableStyle` (`id`,`name`,`dataListKey`) VALUES (nullif(?, 0),?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: DDrawableStyle) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindString(3, entity.dataListKey)
            }
        }

    val styleDeleter: EntityDeletionOrUpdateAdapter<DDrawableStyle> =
        object : EntityDeletionOrUpdateAdapter<DDrawableStyle>(database) {
            override fun createQuery(): String = "DELETE FROM `DDrawableStyle` WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DDrawableStyle) {
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * The id is bound twice, as the new value and in WHERE, so the row keeps its id and only name
     * and dataListKey change. An unknown id updates nothing.
     */
    val styleUpdater: EntityDeletionOrUpdateAdapter<DDrawableStyle> =
        object : EntityDeletionOrUpdateAdapter<DDrawableStyle>(database) {
            override fun createQuery(): String =
                "UPDATE OR ABORT `DDrawableStyle` SET `id` = ?,`name` = ?,`dataListKey` = ? WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DDrawableStyle) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.name)
                statement.bindString(3, entity.dataListKey)
                statement.bindLong(4, entity.id)
            }
        }

    // Deletes every text of one style; run by StyleLoaderRunnable with the style's id.
    @JvmField
    val styleTextsDeleter: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM `DDrawableText` WHERE `styleId` = ?"
        }

    /** Inserts [text] and returns its row id. */
    suspend fun insertText(text: DDrawableText): Long =
        CoroutinesRoom.execute(database, true, ResultRunnable(this, text, 0)) as Long

    /** The styles saved for the photo [dataListKey], each with its texts, in the order they were saved. */
    suspend fun selectStylesWithTexts(dataListKey: String): List<DDrawableStyleWithTexts> {
        // The 1 is the number of bind slots. StyleQueryCallable releases the statement in its
        // finally block, so this method must not touch it after the call.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM `DDrawableStyle` WHERE `dataListKey` = ? ORDER BY `id`", 1)
        statement.bindString(1, dataListKey)
        // The cancellation signal lets Room stop the query when the calling coroutine is
        // cancelled.
        return CoroutinesRoom.execute(database, true, createCancellationSignal(), StyleQueryCallable(this, statement))
    }

    /** The style saved under [id] with its texts, or null when there is none. */
    suspend fun selectStyleWithTexts(id: Long): DDrawableStyleWithTexts? {
        // id is the primary key, so the callable's list holds zero or one style.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM `DDrawableStyle` WHERE `id` = ?", 1)
        statement.bindLong(1, id)
        // An empty list, meaning no such style, becomes null.
        return CoroutinesRoom.execute(database, true, createCancellationSignal(), StyleQueryCallable(this, statement)).firstOrNull()
    }
}
