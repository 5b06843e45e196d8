package listeners

import com.google.android.gms.tasks.OnFailureListener

/**
 * The name callers give Play services' task [OnFailureListener].
 */
typealias FailureListener = OnFailureListener
