// STAND-IN for Firebase's transport priorities (Priority and its PriorityMapping), which these machines
// lack.
package priority

enum class Priorities {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    companion object {
        /** The priority stored as [value]. */
        @JvmStatic
        fun fromValue(value: Int): Priorities = entries[value]
    }
}
