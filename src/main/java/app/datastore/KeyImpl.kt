/*
 * Serves as a typed preference key whose equality and hash depend only on name, so keys of
 * different T with one name are equal.
 */
package app.datastore

class KeyImpl<T>(val name: String) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is KeyImpl<*>) return false
		if (name != other.name) return false
		return true
	}

	override fun hashCode(): Int {
		return name.hashCode()
	}

	override fun toString(): String = "KeyImpl(name=$name)"
}
