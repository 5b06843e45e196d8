/*
 * Wraps a single KClass reference in a plain holder object.
 */
package viewmodel.extras

import kotlin.reflect.KClass

class KClassHolder(val kClass: KClass<*>)
