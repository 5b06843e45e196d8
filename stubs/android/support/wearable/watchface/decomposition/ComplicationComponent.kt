// STAND-IN for the Wear watch-face library's complication component (Wear is an outside service not
// among this build's libraries): only its drawing order, a().
package android.support.wearable.watchface.decomposition

class ComplicationComponent(private val zOrder: Int) {
    fun a(): Int = zOrder
}
