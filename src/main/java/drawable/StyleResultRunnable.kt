package drawable

import java.util.concurrent.Callable

/**
 * One style statement of DrawableBuilder in its own transaction: action 0 inserts [style] and
 * returns its row id, 1 deletes it and 2 updates it (both return Unit).
 */
class StyleResultRunnable(
    private val builder: DrawableBuilder,
    private val style: DDrawableStyle,
    private val action: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        val database = builder.database
        database.beginTransaction()
        try {
            val result: Any = when (action) {
                0 -> builder.styleInserter.insertAndReturnId(style)
                1 -> {
                    builder.styleDeleter.handle(style)
                    Unit
                }
                else -> {
                    builder.styleUpdater.handle(style)
                    Unit
                }
            }
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }
}
