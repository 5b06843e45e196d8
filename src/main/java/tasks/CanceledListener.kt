package tasks

/** Hears that a task ended without a result. */
interface CanceledListener {
    fun onComplete()
}
