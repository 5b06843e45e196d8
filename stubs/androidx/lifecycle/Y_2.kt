// STAND-IN for lifecycle-runtime-ktx's LifecycleOwner.lifecycleScope under its obfuscated facade name
// (Y_2.f): the served library has no class of that name, so this forwards to the public extension.
package androidx.lifecycle

object Y_2 {
    @JvmStatic
    fun f(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}
