/*
 * Builds MainActivity's activity component from the application's component on first request, then
 * reuses it, and injects MainActivity's fields through it once.
 */
package com.melralor.gps.location.ui

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.ActivityComponentImpl
import di.AppComponent

/**
 * Generated base of [MainActivity] (Hilt's Hilt_MainActivity form). The @Inject fields are filled
 * when the context becomes available, before onCreate, so MainActivity can use them there.
 */
abstract class Hilt_MainActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    @Volatile
    private var component: ActivityComponentImpl? = null
    private val componentLock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun componentManager(): GeneratedComponentManager<*> = GeneratedComponentManager { generatedComponent() }

    override fun generatedComponent(): Any {
        // Double-checked under componentLock, so concurrent first calls build only one component.
        if (component == null) {
            synchronized(componentLock) {
                if (component == null) {
                    // The application must hold a generated component that is an AppComponent, or
                    // these casts throw.
                    val appComponent = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
                    component = ActivityComponentImpl(appComponent, this)
                }
            }
        }
        return requireNotNull(component)
    }

    protected fun inject() {
        // The flag stops a repeated context-available event from injecting the same instance
        // twice.
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponentImpl).injectMainActivity(this as MainActivity)
            (generatedComponent() as ActivityComponentImpl).injectMainActivityDataStore(this as MainActivity)
        }
    }
}
