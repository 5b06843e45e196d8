/*
 * Holds saved state for a suspended ImageLoader.render call; resuming stores the result and calls
 * render again with this object.
 */
package app.image

import continuations.Continuation
import kotlin.jvm.internal.t_2

class SuspendContinuation(
    @JvmField val owner: ImageLoader,
    completion: Continuation?
) : Continuation(completion) {
    @JvmField
    var tag: String? = null

    @JvmField
    var first: t_2? = null

    @JvmField
    var second: t_2? = null

    @JvmField
    var startTime: Long = 0L

    @JvmField
    var result: Any? = null

    @JvmField
    var stateBits: Int = 0

    override fun resumeOuter(result: Any?): Any? {
        this.result = result
        // Sets the highest bit while keeping the lower ones, so 3 becomes Int.MIN_VALUE + 3.
        this.stateBits = stateBits or Int.MIN_VALUE
        return owner.render(null, null, this)
    }
}
