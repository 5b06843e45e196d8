package com.melralor.gps.location

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * di/FragmentPermissionRequests reads the location-permission title by its number, 2132017791:
 * the generated R, the resource APK that Robolectric loads and the id fixed in public.xml must meet.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    @Test
    fun numberedStringResolvesToTheNamedResource() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(2132017791, R.string.location_permission_title)
        assertEquals(context.getString(R.string.location_permission_title), context.getString(2132017791))
        assertEquals("location_permission_title", context.resources.getResourceEntryName(2132017791))
    }
}
