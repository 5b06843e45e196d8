package billingpreview

/**
 * A subscription group's preview screen (BillingPreviewFragment): its top icon, background colour
 * and the lines of its list.
 */
class PreviewData(
    @JvmField val iconResId: Int,
    @JvmField val backgroundColorResId: Int,
    @JvmField val items: List<String>,
)
