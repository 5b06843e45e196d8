package holders

import android.view.View
import adapters.BaseViewHolder

/**
 * A row whose layout shows no item data: binding leaves it as inflated.
 */
class PlainViewHolder(view: View) : BaseViewHolder(view) {
    override fun bind(data: Any) {}
}
