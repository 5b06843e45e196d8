package emoji

import app.bridge.AppHelper
import emojimeta.MetadataTable
import flatbuf.MetadataItem

/**
 * The glyph at [index] of the metadata table that [owner] holds (its config slot).
 */
class EmojiGlyph(private val owner: AppHelper, private val index: Int) {

    fun metadataItem(): MetadataItem = (owner.config as MetadataTable).item(index)

    fun codepointCount(): Int = metadataItem().codepointCount()

    fun codepointAt(position: Int): Int = metadataItem().codepointAt(position)
}
