/*
 * Runs one prepared write statement from CacheQueries inside a database transaction and returns
 * Unit.INSTANCE. Action 0 executes keyQuery, and any other value executes valueQuery. The
 * statement is acquired before the transaction begins and released after it ends.
 */
package app.imagecache;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final int action;
    public final CacheQueries dao;

    public TransactionCallable(CacheQueries cacheQueries, int i) {
        this.action = i;
        this.dao = cacheQueries;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.action;
        CacheQueries cacheQueries = this.dao;
        // The two branches differ only in which shared statement they run.
        switch (i) {
            case 0:
                RoomDatabase connectionState = cacheQueries.database;
                SharedSQLiteStatement connectionPool = cacheQueries.keyQuery;
                SupportSQLiteStatement acquire = connectionPool.acquire();
                try {
                    // Nested try blocks make endTransaction run before the statement is released,
                    // even when execute throws.
                    connectionState.beginTransaction();
                    try {
                        acquire.execute();
                        // Reached only if execute() returns normally, so a failure leaves the
                        // transaction unmarked and endTransaction rolls it back.
                        connectionState.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        connectionState.endTransaction();
                    }
                } finally {
                    // Returns the statement to its SharedSQLiteStatement on every path so later
                    // callers can acquire it again.
                    connectionPool.release(acquire);
                }
            // Every action other than 0 runs valueQuery.
            default:
                RoomDatabase connectionState2 = cacheQueries.database;
                SharedSQLiteStatement connectionPool2 = cacheQueries.valueQuery;
                SupportSQLiteStatement acquire2 = connectionPool2.acquire();
                try {
                    connectionState2.beginTransaction();
                    try {
                        acquire2.execute();
                        connectionState2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        connectionState2.endTransaction();
                    }
                } finally {
                    connectionPool2.release(acquire2);
                }
        }
    }
}
