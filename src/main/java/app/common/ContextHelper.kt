package app.common

import android.content.Context

/** The context the location-problem check words its labels and reads system services with. */
class ContextHelper(val context: Context)
