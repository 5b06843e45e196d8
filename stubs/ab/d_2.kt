// STAND-IN for kotlinx.serialization's PolymorphicSerializer under its obfuscated name (ab.d_2): its
// base class (a), whose simple name is d().
package ab

import kotlin.reflect.KClass

class d_2(@JvmField val a: BaseClass) {
    class BaseClass(private val klass: KClass<*>) {
        fun d(): String? = klass.simpleName
    }
}
