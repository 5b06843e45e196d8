package app.tasks

/**
 * A Play services task's success listener, for results of any type.
 */
typealias SuccessListener = com.google.android.gms.tasks.OnSuccessListener<Any?>
