// STAND-IN for androidx.core's bundleOf (obfuscated L.c_2.g).
package L

import androidx.core.os.bundleOf

object c_2 {
    @JvmStatic
    fun g(vararg pairs: Pair<String, Any?>) = bundleOf(*pairs)
}
