package labels

/**
 * Something that shows a label.
 */
interface LabelSource {
    fun getLabel(): String
}
