/*
 * Writes an ActivityResult to a Parcel and reads it back through its CREATOR, once with an Intent
 * that carries an extra and once without one.
 */
package app.fragment

import activity.result.ActivityResult
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableCreatorFactoryTest {

    /**
     * Writes the value, rewinds to position 0 so the creator reads from the start, and recycles
     * the parcel in finally even if reading throws. The result is untyped, so callers cast it.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<*>): Any? {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun activityResultReadsBackCodeAndOptionalIntent() {
        val withData = roundTrip(ActivityResult(Intent("pick").putExtra("n", 7), Activity.RESULT_OK), ActivityResult.CREATOR) as ActivityResult
        assertEquals(Activity.RESULT_OK, withData.resultCode)
        assertEquals("pick", withData.data!!.action)
        assertEquals(7, withData.data!!.getIntExtra("n", 0))

        // A null Intent must come back as null, not as an empty Intent.
        val withoutData = roundTrip(ActivityResult(null, Activity.RESULT_CANCELED), ActivityResult.CREATOR) as ActivityResult
        assertEquals(Activity.RESULT_CANCELED, withoutData.resultCode)
        assertNull(withoutData.data)
    }
}
