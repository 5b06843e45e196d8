// STAND-IN for the completed task that the Facebook SDK's code hands on (Play services' Tasks.forResult,
// merged into this obfuscated class): the served task, already completed with the value.
package com.facebook.appevents

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object m_2 {
    @JvmStatic
    fun p(value: Any?): Task<Any?> = Tasks.forResult(value)
}
