/*
 * A two-argument suspend lambda that passes block to flow.emit with itself as the continuation,
 * then finishes with Unit. invoke builds a fresh copy through create and starts it, so each run
 * has its own label. The label tells invokeSuspend, when it is entered again on resumption,
 * whether the emit call has already been made.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import app.capi.Coroutines
import app.scope.TaskScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class CollectLambda(private val flow: MutableValue, private val block: SharedValue,
    private val value: Any?, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<TaskScope, Continuation<Unit>, Any?> {
    private var label = 0
    /**
     * The scope argument is ignored; the copy carries only flow, block and value.
     */
    override fun create(`object`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CollectLambda(flow, block, value, completion as Continuation<Any?>) as Continuation<Unit>}

    override fun invoke(p1: TaskScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as CollectLambda).invokeSuspend(Result.success(Unit))}

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val s = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows an exception delivered through result, so a failed resume surfaces here
                // instead of counting as completion.
                Coroutines.throwOnFailure(result)
                // Set before emit so that a resume after suspension takes the branch that only
                // finishes.
                label = 1
                if (flow.emit(block, this) === s) {
                    return s
                }
            }

            1 -> {
                Coroutines.throwOnFailure(result)
            }

            2 -> {
                Coroutines.throwOnFailure(result)
                label = 3
                if (flow.emit(block, this) === s) {
                    return s
                }
            }

            3, 4 -> {
                Coroutines.throwOnFailure(result)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached when emit returned without suspending, or after it resumed.
        return Unit
    }
}
