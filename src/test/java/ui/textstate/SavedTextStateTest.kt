/*
 * Writes a SavedTextState holding a DrawableState to a Parcel and reads it back through CREATOR,
 * checking that the state comes back equal, with its selected ids and flags.
 */
package ui.textstate

import android.os.Parcel
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedTextStateTest {

    @Test
    fun viewStateComesBackWithSelectionAndFlagsInPlace() {
        val state = DrawableState(
            texts = emptyList(),
            selectedTextIds = setOf(3L, 7L),
            inputEnabled = false,
            hasChanges = true,
            textsProvided = false,
        )
        val saved = SavedTextState(View.BaseSavedState.EMPTY_STATE).apply { this.state = state }
        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        // Rewinds to 0 after writing, because createFromParcel reads from the current position.
        parcel.setDataPosition(0)

        assertEquals(state, SavedTextState.CREATOR.createFromParcel(parcel).state)
        parcel.recycle()
    }
}
