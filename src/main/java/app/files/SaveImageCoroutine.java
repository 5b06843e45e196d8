/*
 * Coroutine body that copies the content behind a Uri into a new .jpg file from
 * FileStorage.createFile and returns that File. The name joins the current instant with a number
 * from Ba.f_2.b.e(10000). The Uri is opened through the ContentResolver of the context held by
 * AppLifecycleManager.instance. h makes a fresh instance bound to the same storage and Uri, and
 * invoke runs its k with z_2.a.
 */
package app.files;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import Ia.A_2;
import Ta.k_2;
import filestorage.FileStorage;
import la.z_2;
import t4.AppLifecycleManager;
import pa.f_2;
import ra.j_2;
import ya.p_2;

public final class SaveImageCoroutine extends j_2 implements p_2 {
    public final FileStorage storage;
    public final Uri uri;

    public SaveImageCoroutine(FileStorage fileStorage, Uri uri, f_2 continuation) {
        super(2, continuation);
        this.storage = fileStorage;
        this.uri = uri;
    }

    @Override
    public final f_2 h(Object obj, f_2 continuation) {
        return new SaveImageCoroutine(this.storage, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveImageCoroutine) h((A_2) obj, (f_2) continuation)).k(z_2.a);
    }

    @Override
    public final Object k(Object obj) {
        try {
            qa.a_2 suspended = qa.a_2.COROUTINE_SUSPENDED;
            w2.c_2.o0(obj);
            k_2.Companion.getClass();
            k_2 readDate = new k_2(D1.c_2.y("instant(...)"));
            this.storage.getClass();
            // hh is 12-hour time with no AM/PM marker, so 14:05:09 and 02:05:09 on the same day
            // both end in _02-05-09. Locale.ROOT keeps the digits independent of the device
            // locale.
            String format = new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss", Locale.ROOT).format(new Date(readDate.c()));
            Ba.f_2.a.getClass();
            Object createFile = FileStorage.createFile(format + "_" + Ba.f_2.b.e(10000) + ".jpg");
            w2.c_2.o0(createFile);
            File file = (File) createFile;
            AppLifecycleManager appLifecycleManager = AppLifecycleManager.instance;
            // A null instance or a null stream ends the save with IllegalArgumentException before
            // any bytes are written, after createFile has already run.
            if (appLifecycleManager == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            InputStream openInputStream = appLifecycleManager.context.getContentResolver().openInputStream(this.uri);
            if (openInputStream == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // both streams are closed even when copying fails
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    android.support.v4.media.session.a_2.g(openInputStream, fileOutputStream);
                } catch (Throwable copyFailure) {
                    c8.b_2.N(fileOutputStream, copyFailure);
                    throw copyFailure;
                }
                c8.b_2.N(fileOutputStream, null);
            } catch (Throwable writeFailure) {
                c8.b_2.N(openInputStream, writeFailure);
                throw writeFailure;
            }
            c8.b_2.N(openInputStream, null);
            return file;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as IOException leave k unchanged: the cast to T
            // is erased, so the original Throwable is thrown as is.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
