/*
 * A three-argument suspend lambda that runs body on an input and hands body's result to a
 * ResumeHandler. invoke makes a fresh instance for each call and stores the collector and input on
 * it. invokeSuspend then moves through two suspension points: the body call, and the handler's
 * resume. label records which of these is pending, so a resumption continues at the right step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import app.capi.Coroutines
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Applies [body] to the input and emits the result to the collector. Kind 0 passes the input
 * as it is; kinds 1, 2 and 3 spread the first 3, 5 or 2 entries of an argument array.
 */
class DispatchLambda(completion: Continuation<Any?>?, private val body: SuspendLambda, private val kind: Int) :
    SuspendLambda(3, completion), Function3<ResumeHandler, Any?, Continuation<Any?>, Any?> {
    /**
     * 0 before body runs, 1 while waiting on body, 2 while waiting on the handler.
     */
    var label = 0
    var next: ResumeHandler? = null
    var input: Any? = null

    /**
     * invoke also uses this constructor for every kind above 2, so any unknown kind behaves as
     * kind 3.
     */
    constructor(body: Function3<Any?, Any?, Continuation<Any?>, Any?>, completion: Continuation<Any?>?) :
        this(completion, body as SuspendLambda, 3)

    constructor(body: Function2<Any?, Continuation<Any?>, Any?>, completion: Continuation<Any?>?) :
        this(completion, body as SuspendLambda, 0)

    /**
     * This instance serves only as a template, so repeated or overlapping calls never share label,
     * next or input.
     */
    override fun invoke(collector: ResumeHandler, value: Any?, completion: Continuation<Any?>): Any? {
        val copy = when (kind) {
            0 -> DispatchLambda(body as Function2<Any?, Continuation<Any?>, Any?>, completion)
            1 -> DispatchLambda(completion, body, 1)
            2 -> DispatchLambda(completion, body, 2)
            else -> DispatchLambda(body as Function3<Any?, Any?, Continuation<Any?>, Any?>, completion)
        }
        copy.next = collector
        copy.input = value
        // Returns either the finished Unit or COROUTINE_SUSPENDED, which the caller must pass on.
        return copy.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val handler: ResumeHandler?
        val value: Any?
        when (label) {
            0 -> {
                Coroutines.throwOnFailure(result)
                handler = next
                // Set before body runs, so a resume after body suspends lands in branch 1 with
                // body's result.
                label = 1
                value = when (kind) {
                    0 -> (body as Function2<Any?, Continuation<Any?>, Any?>).invoke(input, this)
                    1 -> {
                        // Example: for kind 1 with input arrayOf(a, b, c, d), body gets a, b and
                        // c, and d is ignored. An array shorter than three throws
                        // ArrayIndexOutOfBoundsException.
                        val args = input as Array<*>
                        (body as Function4<Any?, Any?, Any?, Continuation<Any?>, Any?>)
                            .invoke(args[0], args[1], args[2], this)
                    }
                    2 -> {
                        val args = input as Array<*>
                        (body as Function6<Any?, Any?, Any?, Any?, Any?, Continuation<Any?>, Any?>)
                            .invoke(args[0], args[1], args[2], args[3], args[4], this)
                    }
                    else -> {
                        val args = input as Array<*>
                        (body as Function3<Any?, Any?, Continuation<Any?>, Any?>).invoke(args[0], args[1], this)
                    }
                }
                if (value === suspended) return suspended
            }
            // body suspended and has now resumed: result holds its value, or an exception that
            // throwOnFailure rethrows.
            1 -> {
                handler = next
                Coroutines.throwOnFailure(result)
                value = result.getOrNull()
            }
            2 -> {
                Coroutines.throwOnFailure(result)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Clearing next drops the reference to the collector after the hand-off, and label 2 makes
        // a later resumption only complete.
        next = null
        label = 2
        // next is set only by invoke, so an instance started without it fails here with
        // NullPointerException, after body has already run.
        if (handler!!.resume(value, this) === suspended) return suspended
        return Unit
    }
}
