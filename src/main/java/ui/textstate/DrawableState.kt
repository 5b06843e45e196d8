/*
 * Holds an immutable snapshot of the overlay's texts, selection and flags, parcelled by hand.
 * CREATOR reads fields in exactly the order writeToParcel writes them, so both must change
 * together.
 */
package ui.textstate

import android.os.Parcel
import android.os.Parcelable
import app.overlay.text.DrawableText

data class DrawableState(
  val texts: List<DrawableText>,
  val selectedTextIds: Set<Long>,
  val inputEnabled: Boolean,
  val hasChanges: Boolean,
  val textsProvided: Boolean
) : Parcelable {

  /**
   * Defaults: no texts, nothing selected, input enabled, no changes, texts not provided.
   */
  constructor() : this(emptyList(), emptySet(), true, false, false)

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Each list is written as a count followed by its items, so the reader knows how many to
    // consume.
    dest.writeInt(texts.size)
    for (t in texts) {
      t.writeToParcel(dest, flags)
    }
    dest.writeInt(selectedTextIds.size)
    for (sti in selectedTextIds) {
      dest.writeLong(sti)
    }
    // Booleans go out as 1 or 0; the reader treats only 1 as true.
    dest.writeInt(if (inputEnabled) 1 else 0)
    dest.writeInt(if (hasChanges) 1 else 0)
    dest.writeInt(if (textsProvided) 1 else 0)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = generateCreator {
      val textsCount = it.readInt()
      val texts = mutableListOf<DrawableText>()
      for (i in 0 until textsCount) {
        val text = DrawableText.CREATOR.createFromParcel(it)
        texts += text
      }

      val selectedIdsCount = it.readInt()
      val selectedIds = mutableSetOf<Long>()
      for (i in 0 until selectedIdsCount) {
        val selectedId = it.readLong()
        selectedIds += selectedId
      }

      // Named arguments are evaluated in source order, so the three readInt calls take
      // inputEnabled, hasChanges and textsProvided in written order.
      DrawableState(
        texts = texts,
        selectedTextIds = selectedIds,
        inputEnabled = it.readInt() == 1,
        hasChanges = it.readInt() == 1,
        textsProvided = it.readInt() == 1
      )
    }
  }
}
