package t4

import app.fragment.Context2

/**
 * Told about each activity the lifecycle manager starts tracking.
 */
interface ActivityCreatedListener {
    fun onCreate(activity: Context2)
}
