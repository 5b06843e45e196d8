/*
 * Saved view state that appends a DrawableState after the superclass data.
 */
package ui.textstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedTextState : View.BaseSavedState {
  /**
   * Must be assigned before writeToParcel runs.
   */
  lateinit var state: DrawableState

  override fun writeToParcel(out: Parcel, flags: Int) {
    super.writeToParcel(out, flags)
    out.writeParcelable(state, flags)
  }

  constructor(source: Parcel) : super(source)

  constructor(superState: Parcelable) : super(superState)

  companion object {
    @JvmField
    val CREATOR = TextStateCreator()
  }
}
