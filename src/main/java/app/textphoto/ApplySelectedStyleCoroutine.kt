/*
 * After a one-millisecond delay, jumps the pager to the view model's stored index without
 * animation and shows that page's style name.
 */
package app.textphoto

import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import kotlinx.coroutines.delay

suspend fun applySelectedStyle(
    b: StylePreviewFragment
) {
    delay(1)

    b.binding.pager.setCurrentItem(b.viewModel().dataFlow.value as Int, false)

    b.binding.styleName.setText(
        b.viewModel().uiState.value
            .getOrNull(b.binding.pager.currentItem)?.name
    )
}
