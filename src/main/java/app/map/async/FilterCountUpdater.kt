package app.map.async

import app.R
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.melralor.gps.location.ui.map.MapFragment

/**
 * Helper used to update a filter count represented by the info message.
 * The message is used to represent how many filters are applied.
 * The message container is hidden in every constraint set when no filter is applied.
 * @param filters The set of filters to track for the update.
 */
internal suspend fun MapFragment.updateFilterCount(filters: Set<String?>) {
    binding.messageText.text = context?.getString(R.string.filters_count, filters.size)
    val view = binding.panelLayout
    val visibility = if (filters.isEmpty()) View.GONE else View.VISIBLE
    // The container's direct parent must be a MotionLayout, or this cast throws.
    val layout = view.parent as MotionLayout
    // Each constraint set holds its own visibility, so every set is updated and applied.
    for (constraintSetId in layout.constraintSetIds) {
        val constraintSet = layout.getConstraintSet(constraintSetId)
        // Ids without a constraint set are skipped.
        if (constraintSet != null) {
            constraintSet.getConstraint(view.id).propertySet.visibility = visibility
            layout.updateState(constraintSetId, constraintSet)
        }
    }
}
