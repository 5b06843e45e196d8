package results

/**
 * The name callers give an activity's result: its code and data.
 */
typealias LaunchResult = androidx.activity.result.ActivityResult
