/*
 * Adapts several kinds of lifecycle listener to one LifecycleEventObserver; kind, set by the
 * constructor, picks the branch in onStateChanged and fixes what target and delegate hold. Kind 0
 * waits to attach a view container, 1 cancels a handler task on destroy, 2 forwards to a
 * DefaultLifecycleObserver and then to an optional wrapped observer, 3 starts a startup step, and
 * any other kind calls reflectively found handler methods. Kinds 0, 1 and 3 unregister themselves
 * once they act, so they fire at most once.
 */
package app.lifecycle.observers

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.ClassesInfoCache
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.startup.StartupStep
import task.executor.ExecutorTask

class LifecycleObserverWrapper : LifecycleEventObserver {

    val kind: Int
    val target: Any?
    val delegate: Any?

    constructor(target: Any?, k: Int, obj: Any?) {
        // The caller picks kind, so target and delegate must have the types that kind's branch
        // casts them to, such as a Handler and an ExecutorTask for kind 1.
        this.kind = k
        this.target = target
        this.delegate = obj
    }

    constructor(observer: DefaultLifecycleObserver, wrapped: LifecycleEventObserver?) {
        this.kind = 2
        this.target = observer
        this.delegate = wrapped
    }

    /**
     * Kind 4 wraps an annotation-based observer; delegate holds the callback info for its class,
     * taken from the cache or created on a miss.
     */
    constructor(observer: LifecycleObserver) {
        this.kind = 4
        this.target = observer
        val cache = ClassesInfoCache.sInstance
        val observerClass: Class<LifecycleObserver> = observer.javaClass
        val cachedInfo = cache.mCallbackMap.get(observerClass)
        this.delegate = cachedInfo ?: cache.createInfo(observerClass, null)
    }

    constructor(waiter: ViewAttachWaiter, holder: ContainerHolder) {
        // Unlike the other constructors, this one stores the waiter in delegate and the holder in
        // target.
        this.kind = 0
        this.delegate = waiter
        this.target = holder
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val waiter = this.delegate as ViewAttachWaiter
                // While the manager is busy, the observer stays registered and returns, so a later
                // event tries again.
                if (waiter.manager.isBusy()) return
                owner.lifecycle.removeObserver(this)
                val container = (this.target as ContainerHolder).container as FrameLayout
                // A container that is not in a window is skipped, and the observer has already
                // been removed.
                if (container.isAttachedToWindow) {
                    waiter.attachToContainer(this.target as ContainerHolder)
                }
            }

            1 -> {
                // Cancels the pending task on destroy so it does not run for a dead owner, then
                // unregisters.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (this.target as Handler).removeCallbacks(this.delegate as ExecutorTask)
                    owner.lifecycle.removeObserver(this)
                }
            }

            2 -> {
                // The matching DefaultLifecycleObserver method runs first, and the wrapped
                // observer, if any, then gets the same event.
                when (event) {
                    Lifecycle.Event.ON_CREATE -> (this.target as DefaultLifecycleObserver).onCreate(
                        owner
                    )

                    Lifecycle.Event.ON_START -> (this.target as DefaultLifecycleObserver).onStart(
                        owner
                    )

                    Lifecycle.Event.ON_RESUME -> (this.target as DefaultLifecycleObserver).onResume(
                        owner
                    )

                    Lifecycle.Event.ON_PAUSE -> (this.target as DefaultLifecycleObserver).onPause(
                        owner
                    )

                    Lifecycle.Event.ON_STOP -> (this.target as DefaultLifecycleObserver).onStop(
                        owner
                    )

                    Lifecycle.Event.ON_DESTROY -> (this.target as DefaultLifecycleObserver).onDestroy(
                        owner
                    )

                    // ON_ANY is only a wildcard for matching handlers and is never dispatched as a
                    // real event.
                    Lifecycle.Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }

                (this.delegate as LifecycleEventObserver?)?.onStateChanged(owner, event)
            }

            3 -> {
                // Removes itself from the registry held in target before starting the step, so a
                // later ON_START does not repeat it.
                if (event == Lifecycle.Event.ON_START) {
                    (this.target as LifecycleRegistry).removeObserver(this)
                    val step = this.delegate as StartupStep
                    step.onStarted()
                }
            }

            else -> {
                // Handlers for the exact event run first, then any registered for ON_ANY.
                val handlers = (this.delegate as ClassesInfoCache.CallbackInfo).mEventToHandlers
                val eventHandlers = handlers[event]
                val targetObj = this.target as LifecycleObserver
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(eventHandlers, owner, event, targetObj)
                val anyHandlers = handlers.get(Lifecycle.Event.ON_ANY)
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(anyHandlers, owner, event, targetObj)
            }
        }
    }
}
