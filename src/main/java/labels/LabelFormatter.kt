package labels

/**
 * A slider label formatter (Material's LabelFormatter) whose text [formatSliderValue] gives.
 */
interface LabelFormatter : com.google.android.material.slider.LabelFormatter {
    fun formatSliderValue(value: Float): String

    override fun getFormattedValue(value: Float): String = formatSliderValue(value)
}
