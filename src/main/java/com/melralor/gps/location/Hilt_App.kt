package com.melralor.gps.location

import android.app.Application
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.AppComponent

/**
 * Generated base of [App] (Hilt's Hilt_App form): holds the component manager that builds the
 * application component once, on first use.
 */
abstract class Hilt_App : Application(), GeneratedComponentManagerHolder {

    private val componentManager = ApplicationComponentManager {
        AppComponent(ApplicationContextModule(this))
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun onCreate() {
        // Builds the component before the app's own start code, as the generated base does.
        generatedComponent()
        super.onCreate()
    }
}
