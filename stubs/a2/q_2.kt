// STAND-IN for WorkManager's WorkManagerImpl (obfuscated a2.q_2; WorkManager's internals are not
// reachable under these names): its context (a), configuration (b), database (c) and schedulers (e).
package a2

import android.content.Context

class q_2(
    @JvmField val a: Context,
    @JvmField val b: Any,
    @JvmField val c: WorkDatabase,
    @JvmField val e: List<Any>
)

/** WorkManager's WorkDatabase as the obfuscated calls use it: transactions and the work spec DAO. */
open class WorkDatabase {
    /** assertNotSuspendingTransaction */
    fun b() {}

    /** beginTransaction */
    fun c() {}

    /** setTransactionSuccessful */
    fun q() {}

    /** endTransaction */
    fun k() {}

    /** runInTransaction */
    fun p(runnable: Runnable) {
        c()
        try {
            runnable.run()
            q()
        } finally {
            k()
        }
    }

    /** workSpecDao */
    fun x(): WorkSpecDao = WorkSpecDao(this)
}

/** The work spec DAO: its database (a) and the statement that resets scheduled work (l). */
class WorkSpecDao(@JvmField val a: WorkDatabase) {
    @JvmField
    val l = SharedStatement()
}

/** Room's SharedSQLiteStatement: acquire (a) and release (d). */
class SharedStatement {
    fun a(): Statement = Statement()

    fun d(statement: Statement) {}
}

/** A compiled statement: executeUpdateDelete (b). */
class Statement {
    fun b(): Int = 0
}
