package tasks

/** Hears that a task failed with [exception]. */
interface FailureListener {
    fun onFailure(exception: Exception)
}
