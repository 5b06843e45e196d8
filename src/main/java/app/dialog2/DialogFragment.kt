package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialog.BaseDialog

/**
 * Base of the app's dialogs. A subclass describes the dialog with [createDialogConfig], may fill
 * the content view in [createContentView], and builds the bundle it hands back in [buildResult].
 *
 * Leaving the dialog through a button or an item sets the fragment result under the dialog's tag:
 * the bundle of [buildResult] with the action under "baseDialogAction". A dialog dismissed without
 * an action sets no result.
 */
abstract class DialogFragment : BaseDialog() {

    abstract fun createDialogConfig(): DialogConfig

    /** How the dialog ended; null while it runs or when it was dismissed. */
    var result: DialogResult? = null

    /**
     * Inflates the config's layout; null when the config has none.
     */
    open fun createContentView(activity: FragmentActivity): View? {
        val layoutResId = createDialogConfig().layoutResId ?: return null
        return activity.layoutInflater.inflate(layoutResId, null, false)
    }

    /**
     * Title, message, buttons, items and content view as the config gives them. Positive,
     * negative and neutral buttons end the dialog with [OkAction], [EditAction] and [ShareAction],
     * a tapped item with [ParameterizedAction] of its position.
     */
    open fun createDialog(activity: FragmentActivity): MaterialAlertDialogBuilder {
        val config = createDialogConfig()
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle(config.title)
            .setMessage(config.message)
        config.positiveText?.let { builder.setPositiveButton(it) { _, _ -> navigateUp(OkAction) } }
        config.negativeText?.let { builder.setNegativeButton(it) { _, _ -> navigateUp(EditAction) } }
        config.neutralText?.let { builder.setNeutralButton(it) { _, _ -> navigateUp(ShareAction) } }
        config.items?.let { items ->
            val labels = items.map { it.toString() }.toTypedArray<CharSequence>()
            builder.setItems(labels) { _, which -> navigateUp(ParameterizedAction(which)) }
        }
        createContentView(activity)?.let { builder.setView(it) }
        return builder
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        createDialog(requireActivity()).create().also { onDialogCreated(it, savedInstanceState) }

    /** Called with the dialog just built, before it is shown. */
    open fun onDialogCreated(dialog: Dialog, bundle: Bundle?) {
    }

    /**
     * The bundle handed back for [action]; by default the dialog's arguments.
     */
    open fun buildResult(action: NavAction): Bundle = requireArguments()

    /**
     * Ends the dialog with [action]: sets the fragment result under the dialog's tag and dismisses.
     */
    fun navigateUp(action: NavAction) {
        val result = buildResult(action)
        result.putParcelable("baseDialogAction", action)
        tag?.let { parentFragmentManager.setFragmentResult(it, result) }
        dismissAllowingStateLoss()
    }

    /**
     * Shown from the owner's lifecycle scope; see [BaseDialog.show].
     */
    fun show(manager: FragmentManager, owner: LifecycleOwner, tag: String) {
        show(manager, owner.lifecycleScope, tag)
    }
}
