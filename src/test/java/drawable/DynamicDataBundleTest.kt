/*
 * Writes a DynamicDataBundle into a Parcel and reads it back through its CREATOR, expecting an
 * equal bundle with the same mode and its two data entries in order.
 */
package drawable

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamicDataBundleTest {

    @Test
    fun bundleComesBackFromAParcelWithItsModeAndDataInOrder() {
        val bundle = DynamicDataBundle(
            "location",
            CaptureMode.SelectFromGallery,
            arrayListOf(
                DynamicData("lat", "52.1", "Latitude"),
                DynamicData("alt", "", "Altitude"),
            ),
        )
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0)

        assertEquals(bundle, DynamicDataBundle.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
