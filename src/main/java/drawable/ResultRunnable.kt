package drawable

import java.util.concurrent.Callable

/**
 * One text statement of DrawableBuilder in its own transaction: action 0 inserts [text] and returns
 * its row id; any other action deletes it and returns Unit.
 */
class ResultRunnable(
    private val builder: DrawableBuilder,
    private val text: DDrawableText,
    private val action: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        val database = builder.database
        database.beginTransaction()
        try {
            val result: Any = when (action) {
                0 -> builder.textInserter.insertAndReturnId(text)
                else -> {
                    builder.textDeleter.handle(text)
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
