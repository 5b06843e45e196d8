/*
 * Wraps a possibly null value, so PreferencesEditor can record null as a change that means
 * removal.
 */
package app.datastore

internal class AnyCompat(
	val any: Any?
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AnyCompat) return false
		if (any != other.any) return false
		return true
	}

	override fun hashCode(): Int {
		// A wrapped null hashes to 0.
		return any?.hashCode() ?: 0
	}

	override fun toString() = "AnyCompat(any=$any)"
}
