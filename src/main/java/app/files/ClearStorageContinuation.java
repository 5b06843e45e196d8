/*
 * Continuation frame for the suspending clearStorage call: each resume stores the result, sets the
 * top bit of state and calls clearStorage again with itself. A result that is not
 * COROUTINE_SUSPENDED is wrapped in l_2.
 */
package app.files;

import filestorage.FileStorage;
import la.l_2;

public final class ClearStorageContinuation extends ra.c_2 {
    public Object result;
    public final FileStorage storage;
    public int state;

    public ClearStorageContinuation(FileStorage fileStorage, ra.c_2 continuation) {
        super(continuation);
        this.storage = fileStorage;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Object clearStorage = this.storage.clearStorage(null, this);
        return clearStorage == qa.a_2.COROUTINE_SUSPENDED ? clearStorage : new l_2(clearStorage);
    }
}
