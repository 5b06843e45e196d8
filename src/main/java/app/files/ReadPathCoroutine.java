/*
 * Coroutine body that builds a File from the path FileStorage.readPath returns and passes it to
 * h_2.f0. h makes a fresh instance bound to the same storage, and invoke runs that instance's k
 * with z_2.a as the resume value.
 */
package app.files;

import Ia.A_2;

import java.io.File;
import java.io.Serializable;

import filestorage.FileStorage;
import la.z_2;
import pa.f_2;
import ra.j_2;
import wa.h_2;
import ya.p_2;

public final class ReadPathCoroutine extends j_2 implements p_2 {
    public final FileStorage storage;

    public ReadPathCoroutine(FileStorage fileStorage, f_2 continuation) {
        super(2, continuation);
        this.storage = fileStorage;
    }

    @Override
    public final f_2 h(Object obj, f_2 continuation) {
        return new ReadPathCoroutine(this.storage, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ReadPathCoroutine) h((A_2) obj, (f_2) continuation)).k(z_2.a);
    }

    @Override
    public final Object k(Object obj) {
        qa.a_2 suspended = qa.a_2.COROUTINE_SUSPENDED;
        w2.c_2.o0(obj);
        Serializable readPath = FileStorage.readPath();
        w2.c_2.o0(readPath);
        // The readPath value is cast to String, so any other type throws ClassCastException here.
        return h_2.f0(new File((String) readPath));
    }
}
