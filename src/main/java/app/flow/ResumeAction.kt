/*
 * Implements ResumeHandler so that a flow step hands each emitted value to one of three reactions,
 * chosen by kind. holder must have the type that the kind casts it to, or the cast throws
 * ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.flow

import app.observe.Observer
import app.observe.ObserverRef
import app.signal.ResumeSignal
import app.state.StateSnapshot
import app.state.StateStore
import app.watch.WatchHandle
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Kind 0 stores the value in a reference and aborts; kind 1 refreshes a still-alive observer;
 * any other kind publishes the value to a state store.
 */
class ResumeAction(private val kind: Int, private val holder: Any) : ResumeHandler {
    override fun resume(value: Any?, completion: Continuation<Any?>): Any? {
        return when (kind) {
            0 -> {
                (holder as Ref.ObjectRef<Any?>).element = value
                // Throwing instead of returning ends the emission at the first value; the signal
                // carries this action.
                throw ResumeSignal(this)
            }
            1 -> {
                val handle = holder as WatchHandle
                val ref = handle.ref as ObserverRef
                val observer = ref.get() as Observer?
                if (observer == null) {
                    ref.detach()
                }
                if (observer != null) {
                    val current = handle.ref as ObserverRef
                    val id = current.id
                    val flow = current.flow
                    // A refresh needs a running observer that accepts the reference's id and flow,
                    // with 0 as the middle argument.
                    if (!observer.stopped && observer.accepts(id, 0, flow)) {
                        observer.refresh()
                    }
                }
                // Kinds other than 0 return Unit, so this handler never suspends its caller.
                Unit
            }
            else -> {
                (holder as StateStore).current.set(value as StateSnapshot)
                Unit
            }
        }
    }
}
