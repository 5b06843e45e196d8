package I5

/**
 * The name R8 gave Play services' failure listener.
 */
typealias d_2 = com.google.android.gms.tasks.OnFailureListener
