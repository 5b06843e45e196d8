// STAND-IN for Room's transaction dispatcher of a database (androidx.room's
// RoomDatabase.transactionDispatcher), which Room keeps internal: the same dispatcher, over the
// database's transaction executor, kept where Room keeps it.
package app.database

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object DatabaseDispatchers {
    @JvmStatic
    fun transactionDispatcher(db: RoomDatabase): CoroutineDispatcher =
        db.backingFieldMap.getOrPut("TransactionDispatcher") {
            db.transactionExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher
}
