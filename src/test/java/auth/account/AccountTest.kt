/*
 * Writes an Account whose second field is null to a Parcel, rewinds it, and reads it back through
 * CREATOR. The result must equal the original, so null and field order survive the round trip.
 */
package auth.account

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun parcelRoundTripKeepsFieldsInOrderWithNullEmail() {
        val account = Account("user-1", null, "token-1")
        val parcel = Parcel.obtain()
        account.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(account, Account.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
