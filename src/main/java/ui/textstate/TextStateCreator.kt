package ui.textstate

import android.os.Parcel
import android.os.Parcelable

class TextStateCreator : Parcelable.Creator<SavedTextState> {
  /**
   * BaseSavedState's data comes first in the parcel, so DrawableState is read after it, mirroring
   * SavedTextState.writeToParcel.
   */
  override fun createFromParcel(source: Parcel): SavedTextState {
    // Consume the superclass
    val saved = SavedTextState(source)
    // Set initial value, overwritten with the read value below
    saved.state = DrawableState()
    // Get data
    saved.state = source.readParcelable(DrawableState::class.java.classLoader)
        ?: throw IllegalArgumentException("Required value was null.")
    return saved
  }

  override fun newArray(size: Int): Array<SavedTextState?> = arrayOfNulls(size)
}
