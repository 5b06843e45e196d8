package emoji

import android.util.SparseArray

/**
 * One node of the glyph lookup tree: each child is keyed by the next codepoint, and the node where
 * a glyph's codepoints end holds that glyph.
 */
class GlyphNode(capacity: Int = 1) {

    private val children = SparseArray<GlyphNode>(capacity)

    var glyph: EmojiGlyph? = null
        private set

    /** Adds [glyph] under its codepoints [start]..[end], both inclusive. */
    fun add(glyph: EmojiGlyph, start: Int, end: Int) {
        val codepoint = glyph.codepointAt(start)
        var node = children.get(codepoint)
        if (node == null) {
            node = GlyphNode()
            children.put(codepoint, node)
        }
        if (end > start) {
            node.add(glyph, start + 1, end)
        } else {
            node.glyph = glyph
        }
    }
}
