// STAND-IN for the Facebook SDK's codeless event binding (com.facebook.appevents.codeless.internal),
// which is not among this build's libraries: the mapping read from JSON is only held.
package com.facebook.appevents.codeless.internal

class EventBinding(
    val eventName: String,
    val method: MappingMethod,
    val type: ActionType,
    val appVersion: String,
    val viewPath: List<PathComponent>,
    val viewParameters: List<ParameterComponent>,
    val componentId: String,
    val pathType: String,
    val activityName: String,
) {
    enum class MappingMethod { MANUAL, INFERENCE }

    enum class ActionType { CLICK, SELECTED, TEXT_CHANGED }
}
