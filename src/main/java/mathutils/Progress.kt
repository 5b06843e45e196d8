package mathutils

/**
 * How much of [total] is done after [current] units, for progress shown as "done / total": at most
 * [total] when it is known (not negative).
 */
fun progressOf(current: Long, total: Long): Long =
    if (total >= 0) current.coerceAtMost(total) else current
