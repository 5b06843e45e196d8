/*
 * Holds one of four binding types and fills it from an item in bind. The branch is chosen by the
 * binding's runtime type. The private constructor and the typed public ones limit holders to those
 * bindings. Feature header and item bindings get a new variable, mark it dirty and apply pending
 * bindings at once. Issue rows set their views directly from the item's status, and saved-item
 * rows load an image.
 */
package app.features

import app.R
import android.content.res.ColorStateList
import android.view.View
import adapters.BaseViewHolder
import app.maps.binder.ViewUtils
import app.subscription.model.BaseData
import app.subscription.model.Header
import app.ui.binding.FeatureHeaderBinding
import app.ui.binding.FeatureItemBinding
import app.ui.binding.FeatureItemBindingImpl
import app.ui.databinding.SavedItemBinding
import bindingcore.BindingBase
import colors.ColorResolver
import imageopts.ImageOption
import issues.IssueItem
import issues.IssueStatus
import issueview.IssueRowBinding
import saved.SavedItemRow
import tint.TintHelper

class FeatureViewHolder private constructor(
    val binding: BindingBase
) : BaseViewHolder(binding.root) {

    constructor(binding: IssueRowBinding) : this(binding as BindingBase)

    constructor(binding: FeatureItemBinding) : this(binding as BindingBase)

    constructor(binding: FeatureHeaderBinding) : this(binding as BindingBase)

    constructor(binding: SavedItemBinding) : this(binding as BindingBase)

    /**
     * Gives the child views for each binding type: the fix button for issue rows, and the action
     * and image for saved items. Other bindings give an empty array.
     */
    override val views: Array<View>
        get() = when (binding) {
            is IssueRowBinding -> arrayOf(binding.fixButton)
            is SavedItemBinding -> arrayOf(binding.savedItemAction, binding.savedItemImage)
            else -> emptyArray()
        }

    override fun bind(data: Any) {
        when(binding) {
            is FeatureItemBinding->{
                // The cast to the implementation gives access to dirtyFlags; another
                // FeatureItemBinding subclass would fail here.
                val impl = binding as FeatureItemBindingImpl
                impl.item = data as BaseData
                // mark the item variable dirty and schedule a rebind
                synchronized(impl) {
                    // The flags are changed under the binding's own lock, the same lock a rebind
                    // uses to read and clear them.
                    impl.dirtyFlags = impl.dirtyFlags or 1L
                }
                impl.notifyPropertyChanged(1)
                impl.requestRebind()
                // Applies the binding now, so the reused row never shows the previous item's data.
                binding.executePendingBindings()
            }
            is FeatureHeaderBinding ->{
                binding.header = data as Header
                // mark the header variable dirty and schedule a rebind
                synchronized(binding) {
                    binding.dirtyFlags = binding.dirtyFlags or 1L
                }
                binding.notifyPropertyChanged(1)
                binding.requestRebind()
                binding.executePendingBindings()
            }
            is IssueRowBinding ->{
                val data = data as IssueItem
                val context = binding.root.context
                binding.label.text = data.labelText
                // INVISIBLE keeps the button's space, so the label does not shift between states.
                binding.fixButton.visibility = if (data.state == IssueStatus.Bad) View.VISIBLE else View.INVISIBLE
                // While Fixing, the loader takes the indicator's place; in every other state the
                // indicator shows.
                binding.solvedIndicator.visibility = if (data.state == IssueStatus.Fixing) View.INVISIBLE else View.VISIBLE
                binding.solvedIndicatorLoader.visibility = if (data.state == IssueStatus.Fixing) View.VISIBLE else View.INVISIBLE
                // icon and tint color resources per status
                val (icon, color) = when (data.state.ordinal) {
                    0 -> Pair(R.drawable.ic_check_solved, R.color.check_good)
                    1 -> Pair(R.drawable.ic_check_open, R.color.check_open)
                    2 -> Pair(R.drawable.ic_check_open, R.color.check_open)
                    3 -> Pair(R.drawable.ic_check_open, R.color.check_bad)
                    else -> throw NoWhenBranchMatchedException()
                }
                // Turns the color resource id into a color int for the tint.
                val tintColor = ColorResolver.resolve(context, color)
                binding.solvedIndicator.setImageResource(icon)
                TintHelper.setImageTint(binding.solvedIndicator, ColorStateList.valueOf(tintColor))
            }

            is SavedItemBinding->{
                val message = data as SavedItemRow
                // Loads the saved item's image into the row's image view.
                ViewUtils.loadImageInto(binding.savedItemImage, message.item.image, ImageOption(8))
                binding.executePendingBindings()
            }
        }
    }
}
