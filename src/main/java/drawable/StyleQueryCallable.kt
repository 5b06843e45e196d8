/*
 * Reads styles and their texts inside one transaction, so both reads see the same data. call reads
 * the style rows from the passed statement. fetchTexts then loads every text of those styles with
 * a single IN query and groups them by styleId, and each style is paired with its group. Both
 * cursors and both queries are closed or released in finally blocks, so the callable owns the
 * statement it is given, and that statement must not be used after call.
 */
package drawable

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.concurrent.Callable

/**
 * DrawableBuilder's style query with its relation, in one transaction: the style rows [statement]
 * selects, each with the DDrawableText rows of its id (in the order they were inserted).
 */
class StyleQueryCallable(
    private val builder: DrawableBuilder,
    private val statement: RoomSQLiteQuery,
) : Callable<List<DDrawableStyleWithTexts>> {
    override fun call(): List<DDrawableStyleWithTexts> {
        val database = builder.database
        database.beginTransaction()
        try {
            val cursor = query(database, statement, true, null)
            try {
                // The columns are found by name, so SELECT * works whatever column order the table
                // has.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val keyIndex = getColumnIndexOrThrow(cursor, "dataListKey")
                // cursor.count only presizes the list.
                val styles = ArrayList<DDrawableStyle>(cursor.count)
                while (cursor.moveToNext()) {
                    styles.add(DDrawableStyle(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getString(keyIndex)))
                }
                // One query for all ids replaces one query per style.
                val texts = fetchTexts(styles.map { it.id })
                // The styles keep the order the statement returned them in. A style with no text
                // rows gets an empty list.
                val result = styles.map { style -> DDrawableStyleWithTexts(style, texts[style.id] ?: emptyList()) }
                database.setTransactionSuccessful()
                return result
            } finally {
                cursor.close()
                statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    // The relation's rows for every style id at once, grouped by styleId.
    private fun fetchTexts(styleIds: List<Long>): Map<Long, List<DDrawableText>> {
        // With no styles there is nothing to bind, so no query runs.
        if (styleIds.isEmpty()) return emptyMap()
        // Adds one placeholder per id. For example, ids [3, 7] give IN (?,?), bound as 3 at index
        // 1 and 7 at index 2.
        val sql = "SELECT `id`,`styleId`,`text`,`enabled`,`mode`,`textStyle`,`color`,`horizontalRotation`,`horizontalTextSize`,`horizontalPositionX`,`horizontalPositionY`,`verticalRotation`,`verticalTextSize`,`verticalPositionX`,`verticalPositionY`,`horizontalShouldSwizzle`,`verticalShouldSwizzle` FROM `DDrawableText` WHERE `styleId` IN (" +
            styleIds.joinToString(",") { "?" } + ") ORDER BY `id`"
        val textQuery = RoomSQLiteQuery.acquire(sql, styleIds.size)
        styleIds.forEachIndexed { index, id -> textQuery.bindLong(index + 1, id) }
        val cursor = query(builder.database, textQuery, false, null)
        try {
            val texts = LinkedHashMap<Long, ArrayList<DDrawableText>>()
            while (cursor.moveToNext()) {
                // The columns are read by position, so these indexes must match the order of the
                // SELECT list above.
                val text = DDrawableText(
                    id = cursor.getLong(0),
                    styleId = cursor.getLong(1),
                    text = cursor.getString(2),
                    enabled = cursor.getInt(3) != 0,
                    mode = cursor.getInt(4),
                    textStyle = cursor.getInt(5),
                    color = cursor.getInt(6),
                    horizontalRotation = cursor.getDouble(7),
                    horizontalTextSize = cursor.getDouble(8),
                    horizontalPositionX = cursor.getDouble(9),
                    horizontalPositionY = cursor.getDouble(10),
                    verticalRotation = cursor.getDouble(11),
                    verticalTextSize = cursor.getDouble(12),
                    verticalPositionX = cursor.getDouble(13),
                    verticalPositionY = cursor.getDouble(14),
                    horizontalShouldSwizzle = cursor.getInt(15) != 0,
                    verticalShouldSwizzle = cursor.getInt(16) != 0,
                )
                // Each text goes into its style's list in id order from ORDER BY. The
                // LinkedHashMap keeps the styleIds in the order they first appear.
                texts.getOrPut(text.styleId) { ArrayList() }.add(text)
            }
            return texts
        } finally {
            cursor.close()
            textQuery.release()
        }
    }
}
