package com.melralor.gps.location

import t4.AppLifecycleManager

/**
 * The application. Its generated base [Hilt_App] builds the application component; the
 * lifecycle manager that runs the app-start work is created here, before any activity.
 */
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        AppLifecycleManager.instance = AppLifecycleManager(this)
    }
}
