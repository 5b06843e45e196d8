// STAND-IN for RecyclerView's prefetch task (GapWorker.Task, package-private in the recyclerview
// library, so it can't be had): what MultiComparator orders prefetch work by.
package task.executor

import androidx.recyclerview.widget.RecyclerView

class SectionItem {
    /** The list to prefetch in; null when the task is unused. */
    var recyclerView: RecyclerView? = null

    /** Needed for the next frame. */
    var immediate: Boolean = false

    /** How fast the list scrolls toward the item. */
    var priority: Int = 0

    /** The distance to the item. */
    var order: Int = 0
}
