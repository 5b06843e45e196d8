package imageopts

/**
 * What an image load reports back to the row that asked for it (ViewUtils.loadImageInto's
 * callback), by kind. Kind 8, the saved photo row, does nothing with the outcome.
 */
class ImageOption(val kind: Int) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {}
}
