package app.dialog2

/**
 * What a [DialogFragment] shows: title, message, the texts of its three buttons (a null text
 * leaves the button out), a content layout and a list of items.
 *
 * The dialogs name the same parts in several ways, so each set of names has its own constructor:
 * okButtonText/actionPositive are the positive text, cancelText/actionNegative the negative one,
 * contentLayoutId/layoutId/customLayoutRes the layout, subtitleDefaultRes the message. In the
 * button1..button3 form, button1 is the negative button, button2 the positive and button3 the
 * neutral one (RadiusSettingsDialog: dismiss, apply).
 */
class DialogConfig(
    val title: String? = null,
    val message: String? = null,
    val positiveText: String? = null,
    val negativeText: String? = null,
    val neutralText: String? = null,
    val layoutResId: Int? = null,
    val items: List<*>? = null,
) {
    constructor(
        title: String? = null,
        okButtonText: String? = null,
        cancelText: String? = null,
        contentLayoutId: Int? = null,
        items: List<*>? = null,
    ) : this(
        title = title,
        message = null,
        positiveText = okButtonText,
        negativeText = cancelText,
        layoutResId = contentLayoutId,
        items = items,
    )

    constructor(
        title: String? = null,
        contentLayoutId: Int? = null,
        actionPositive: String? = null,
        actionNegative: String? = null,
        items: List<*>? = null,
    ) : this(
        title = title,
        message = null,
        positiveText = actionPositive,
        negativeText = actionNegative,
        layoutResId = contentLayoutId,
        items = items,
    )

    constructor(
        title: String? = null,
        message: String? = null,
        button1: String? = null,
        button2: String? = null,
        button3: String? = null,
        layoutId: Int? = null,
    ) : this(
        title = title,
        message = message,
        positiveText = button2,
        negativeText = button1,
        neutralText = button3,
        layoutResId = layoutId,
    )

    constructor(
        title: String? = null,
        subtitleDefaultRes: String? = null,
        customLayoutRes: Int? = null,
    ) : this(
        title = title,
        message = subtitleDefaultRes,
        layoutResId = customLayoutRes,
    )
}
