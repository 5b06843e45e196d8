/*
 * Handles clicks for the style editor's buttons, with the constructor's type picking the action
 * that every click on this instance runs. Most branches first log a named analytics event with no
 * parameters. They then act directly on the fragment's view model or drawable view, or open a
 * dialog identified by a tag and a numeric code. The add-data branch compares the dynamic data
 * already placed in the drawing with the view model's list before it opens the dynamic text
 * dialog.
 */
package styleeditor

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bundles.BundleBuilders
import app.dialogs.DialogFactory
import app.dialogs.DialogHelper
import app.dynamictext.DynamicTextsDialog
import app.firebase.analytics.AnalyticsTracker
import app.maps.binder.ViewUtils
import com.quanoria.android.apps.text.photo.lib.android.R
import com.quanoria.android.apps.text.photo.lib.android.ui.drawable.DrawableViewImpl
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import drawable.DynamicDataContent
import drawable.StaticTextContent
import kotlinx.coroutines.launch

class StyleEditorClickListener(fragment: StyleEditorFragment, type: Int) : View.OnClickListener {
    private val switchingField: Int = type
    private val fragment: StyleEditorFragment = fragment

    override fun onClick(view: View?) {
        val emptyMap = emptyMap<String, Any>()
        when (this.switchingField) {
            0 -> {
                AnalyticsTracker.instance.logEvent("PE_DeleteStyleClick", emptyMap)
                val styleEditorFragment = this.fragment
                // Opens the delete confirmation with code 196 and cancel and delete labels; its
                // answer is not handled in this listener.
                DialogFactory.createInfoDialogParams(
                    196, null, styleEditorFragment, "DeleteStyleDialog", null,
                    ViewUtils.getStringFromFragment(R.string.style_delete_label, styleEditorFragment),
                    ViewUtils.getStringFromFragment(R.string.cancel_text, styleEditorFragment), ViewUtils.getStringFromFragment(R.string.delete_text, styleEditorFragment),
                )
            }
            1 -> {
                AnalyticsTracker.instance.logEvent("PE_SaveClicked", emptyMap)
                this.fragment.getViewModel().saveTexts(this.fragment.getDrawableView().texts)
            }
            2 -> {
                AnalyticsTracker.instance.logEvent("PE_ChangeColorClick", emptyMap)
                // Each tool button selects an option index: colour 3, rotate 2, text size 0 and
                // text style 1. Type 6 passes null and logs no event.
                this.fragment.getViewModel().selectOption(3)
            }
            3 -> {
                AnalyticsTracker.instance.logEvent("PE_RotateClick", emptyMap)
                this.fragment.getViewModel().selectOption(2)
            }
            4 -> {
                AnalyticsTracker.instance.logEvent("PE_TextSizeClick", emptyMap)
                this.fragment.getViewModel().selectOption(0)
            }
            5 -> {
                AnalyticsTracker.instance.logEvent("PE_TextStyleClick", emptyMap)
                this.fragment.getViewModel().selectOption(1)
            }
            6 -> {
                this.fragment.getViewModel().selectOption(null)
            }
            7 -> {
                AnalyticsTracker.instance.logEvent("EditPhotoInfoButtonClicked", emptyMap)
                // Launched in the view lifecycle scope, so the suspend call is cancelled when the
                // fragment's view is destroyed.
                this.fragment.viewLifecycleOwner.lifecycleScope.launch { editPhotoInfo(this@StyleEditorClickListener.fragment) }
            }
            8 -> {
                AnalyticsTracker.instance.logEvent("PE_DeleteTextClick", emptyMap)
                val drawableView = this.fragment.getDrawableView()
                // Removes every selected item, then marks the view as changed, empties the
                // selection, notifies listeners and redraws.
                for (item in drawableView.selectedItems) {
                    DrawableViewImpl.removeItem(drawableView, item)
                }
                drawableView.hasChanges = true
                drawableView.selectedItems.clear()
                drawableView.notifySelectionChanged()
                drawableView.redraw()
            }
            9 -> {
                this.fragment.handleBackPress(null)
            }
            10 -> {
                val styleEditorFragment = this.fragment
                AnalyticsTracker.instance.logEvent("PE_AddTextClick", emptyMap)
                // Opens the static text input dialog tagged StaticTextDialog with code 112 and an
                // empty bundle.
                DialogHelper.showTextInputDialog(
                    styleEditorFragment, "StaticTextDialog",
                    ViewUtils.getStringFromFragment(R.string.add_static_text_label, styleEditorFragment),
                    ViewUtils.getStringFromFragment(R.string.add_static_text_message, styleEditorFragment),
                    null, 0, null, BundleBuilders.emptyBundle(), 112,
                )
            }
            11 -> {
                AnalyticsTracker.instance.logEvent("PE_SelectAllClick", emptyMap)
                val drawableView = this.fragment.getDrawableView()
                // Only items flagged selectable are added to the selection.
                val selectable = drawableView.items.filter { it.selectable }
                drawableView.selectedItems.addAll(selectable)
                drawableView.notifySelectionChanged()
                drawableView.redraw()
            }
            else -> {
                AnalyticsTracker.instance.logEvent("PE_AddDataClick", emptyMap)
                // Builds a map from each placed dynamic text's key to its enabled flag; static
                // texts are skipped.
                val dynamicData = this.fragment.getDrawableView().texts
                    .mapNotNull { drawableText ->
                        when (val content = drawableText.content) {
                            is DynamicDataContent -> Pair(content.key, content.isEnabled)
                            is StaticTextContent -> null
                        }
                    }
                    .toMap()
                // Keeps view model entries whose key is placed but disabled. A placed key with
                // isEnabled false is kept, while a key not in the drawing looks up null rather
                // than false and is dropped.
                val dynamicData2 = this.fragment.getViewModel().getDynamicData().value
                    .filter { dynamicData[it.key] == false }
                if (dynamicData2.isNotEmpty()) {
                    val bundleOf = BundleBuilders.bundleOf(Pair("dynamicDataList", dynamicData2))
                    // The dialog is shown only when B() returns true.
                    if (this.fragment.B()) {
                        val manager = this.fragment.u()
                        // viewLifecycleOwner throws when the fragment has no view, and in that
                        // case the fragment itself is used as the owner.
                        val owner = runCatching { this.fragment.viewLifecycleOwner }.getOrDefault(this.fragment)
                        // An existing dialog with this tag is shown again without new arguments;
                        // otherwise a new one is created by reflection and given the filtered
                        // list.
                        val existing = manager.findFragmentByTag("DynamicTextsDialog") as DynamicTextsDialog?
                        if (existing != null) {
                            existing.show(manager, owner, "DynamicTextsDialog")
                        } else {
                            DynamicTextsDialog::class.java.getDeclaredConstructor().newInstance().apply {
                                arguments = bundleOf
                                show(manager, owner, "DynamicTextsDialog")
                            }
                        }
                    }
                } else {
                    // With no matching entries, an info message is shown instead of the dialog.
                    ViewUtils.showInfoMessage(
                        this.fragment,
                        ViewUtils.getStringFromFragment(R.string.add_dynamic_text_no, this.fragment),
                    )
                }
            }
        }
    }
}
