/*
 * A Function0 whose invoke does nothing for any kind value; withStarted uses it as an empty
 * callback.
 */
package app.sync

class NoOpLambda(
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            else -> {}
        }
    }
}
