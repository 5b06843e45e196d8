package tasks

/** Hears that a task succeeded with [v]. */
interface SuccessListener {
    fun onSuccess(v: Any?)
}
