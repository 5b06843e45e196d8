package drawable

import java.util.concurrent.Callable

/**
 * Deletes every text of the style [styleId] in its own transaction and returns Unit. Action 0 is
 * the only one there is.
 */
class StyleLoaderRunnable(
    private val action: Int,
    private val styleId: Long,
    private val builder: DrawableBuilder,
) : Callable<Any?> {
    override fun call(): Any? {
        val database = builder.database
        val statement = builder.styleTextsDeleter.acquire()
        statement.bindLong(1, styleId)
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                return Unit
            } finally {
                database.endTransaction()
            }
        } finally {
            builder.styleTextsDeleter.release(statement)
        }
    }
}
