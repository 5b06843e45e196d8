// STAND-IN for Play services' ObjectWrapper (obfuscated F6.d_2): wraps a value as a binder, reads a
// binder back as a wrapper and unwraps it (the served com.google.android.gms.dynamic.ObjectWrapper).
package F6

import android.os.IBinder
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper

object d_2 {
    operator fun invoke(value: Any?): IObjectWrapper =
        ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, value) as IObjectWrapper

    @JvmStatic
    fun V0(binder: IBinder?): IObjectWrapper? = binder?.let { IObjectWrapper.Stub.asInterface(it) }

    @JvmStatic
    fun W0(wrapper: IObjectWrapper?): Any? = wrapper?.let { ObjectWrapper.unwrap(it) }
}
