// STAND-IN for an R8-merged helper of a bundled library (filed under com.facebook.appevents): the
// completed-task factory the report senders call (Play services' Tasks.forResult).
package com.facebook.appevents

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object m_2 {
    @JvmStatic
    fun <T> p(value: T?): Task<T?> = Tasks.forResult(value)
}
