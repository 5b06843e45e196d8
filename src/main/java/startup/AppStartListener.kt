package startup

/** Hears of each start of the app (the process coming to the foreground). */
interface AppStartListener {
    fun onAppStarted()
}
