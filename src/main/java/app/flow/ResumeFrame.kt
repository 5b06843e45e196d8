/*
 * A continuation that holds the locals of Flows.emit across a suspension. On resume it stores the
 * result, sets the sign bit of state and calls Flows.emit again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Suspension state of [Flows.emit]. */
class ResumeFrame(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var holder: Ref.ObjectRef<Any?>? = null
    var action: ResumeAction? = null
    var result: Result<Any?> = Result.success(null)
    var state = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting Integer.MIN_VALUE changes only the sign bit, so the lower bits of state stay as
        // they were.
        state = state or Integer.MIN_VALUE
        return Flows.emit(null, this)
    }
}
