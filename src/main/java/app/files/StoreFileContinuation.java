/*
 * Continuation frame for the suspending store call: on each resume it records the result, sets the
 * top bit of state and calls store again with itself. A non-suspended result is wrapped in l_2.
 */
package app.files;

import filestorage.FileStorage;
import la.l_2;

public final class StoreFileContinuation extends ra.c_2 {
    public Object result;
    public final FileStorage storage;
    public int state;

    public StoreFileContinuation(FileStorage fileStorage, ra.c_2 continuation) {
        super(continuation);
        this.storage = fileStorage;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Object store = this.storage.store(this);
        return store == qa.a_2.COROUTINE_SUSPENDED ? store : new l_2(store);
    }
}
