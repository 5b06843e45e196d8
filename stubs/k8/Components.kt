// STAND-IN for Firebase's component runtime (com.google.firebase.components: Component, its graph
// node, the interface key, Dependency and DependencyCycleException; obfuscated k8.a_2, k8.e_2,
// k8.f_2, k8.h_2), which is not among this build's libraries. They hold what the cycle check reads.
package k8

/** A component: the interfaces it provides (b), its dependencies (c) and its type (e, 0 = value). */
class a_2(
    @JvmField val b: Set<Any>,
    @JvmField val c: Set<Dependency>,
    @JvmField val e: Int,
)

/** A dependency on interface a: its type b (2 = set) and its injection c (0 = direct). */
class Dependency(@JvmField val a: Any, @JvmField val b: Int, @JvmField val c: Int)

/** A graph node of component a: what it depends on (b) and what depends on it (c). */
class e_2(@JvmField val a: a_2) {
    @JvmField
    val b: MutableSet<e_2> = HashSet()

    @JvmField
    val c: MutableSet<e_2> = HashSet()
}

/** The key of a provided interface, as a single value or as a set. */
data class f_2(val anInterface: Any, val set: Boolean)

class h_2(message: String) : IllegalArgumentException(message)
