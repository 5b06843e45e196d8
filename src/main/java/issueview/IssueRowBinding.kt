package issueview

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import bindingcore.BindingBase

/**
 * The binding of a location-check row (gps_connection_guide_item): the problem's [label], the
 * [fixButton], and the solved indicator with the [solvedIndicatorLoader] shown while fixing. The row
 * has no binding variables; FeatureViewHolder sets its views directly.
 */
class IssueRowBinding(
    root: View,
    @JvmField val label: TextView,
    @JvmField val fixButton: Button,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val solvedIndicator: ImageView,
    @JvmField val solvedIndicatorLoader: ContentLoadingProgressBar
) : BindingBase(null, root, 0) {

    /** The binding's pending bits, as its mapper sets them. */
    @JvmField
    var dirtyFlags = 0L

    override fun executeBindings() {}

    override fun hasPendingBindings(): Boolean = false

    override fun invalidateAll() {
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        /** The row's views by id and the slot each takes (the root is slot 0). */
        @JvmField
        val viewsWithIds = android.util.SparseIntArray().apply {
            put(com.melralor.gps.location.R.id.guide_item_indicator, 1)
            put(com.melralor.gps.location.R.id.guide_item_loader, 2)
            put(com.melralor.gps.location.R.id.guide_item_label, 3)
            put(com.melralor.gps.location.R.id.guide_item_fix, 4)
        }
    }
}
