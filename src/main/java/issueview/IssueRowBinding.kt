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

    override fun executeBindings() {}

    override fun hasPendingBindings(): Boolean = false

    override fun invalidateAll() {
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
