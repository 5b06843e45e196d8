/*
 * Implements several callback interfaces in one class: it picks an executor by executorKind, sets
 * a view's bottom padding from insets, logs settings-fetch failures, and serializes an object to
 * UTF-8 bytes.
 */
package app.auth3

import app.export.AppConfig
import com.google.firebase.concurrent.ExecutorsRegistrar
import e7.d_2
import java.nio.charset.Charset

class CallbackAdapter(
    @JvmField val executorKind: Int
) : n.b_2<t8.O0_2, ByteArray>, L8.a_2, k8.c_2, d_2<com.facebook.m_2>, K0.r, I5.d_2 {
    override fun f(config: AppConfig): Any? {
        // Kinds 2, 3 and 4 map to registrar executors a, c and b; any other value, such as 0,
        // returns l8.j_2.INSTANCE.
        return when (executorKind) {
            2 -> ExecutorsRegistrar.a.get()
            3 -> ExecutorsRegistrar.c.get()
            4 -> ExecutorsRegistrar.b.get()
            else -> l8.j_2.INSTANCE
        }
    }
    override fun c(obj: com.facebook.m_2) {
    }
    override fun g(provider: L8.b_2) {
    }
    override fun h(view: android.view.View, insets: K0.r0_2): K0.r0_2 {
        val bars = insets.a.f(16)
        // Only the bottom padding changes; the other three sides are kept as they are.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.d)
        return K0.r0_2.b
    }
    override fun onFailure(error: Exception) {
        android.util.Log.e("FirebaseCrashlytics", "Error fetching settings.", error)
    }
    override fun apply_2(obj: t8.O0_2): ByteArray {
        return u8.a_2.a.q(obj).toByteArray(Charset.forName("UTF-8"))
    }
}
