// STAND-IN for CameraX's CameraSelector (renamed core.LensSelector), which is not among this
// build's libraries: a selector keeps the cameras of its lens facing (1 back, 0 front).
package core

class LensSelector(val lensFacing: Int?) {
    fun filter(cameras: Set<Int>): Set<Int> = cameras.filterTo(LinkedHashSet()) { it == lensFacing }

    companion object {
        @JvmField
        val BACK = LensSelector(1)

        @JvmField
        val FRONT = LensSelector(0)
    }
}
