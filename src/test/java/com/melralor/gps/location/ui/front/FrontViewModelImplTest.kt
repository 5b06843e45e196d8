package com.melralor.gps.location.ui.front

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.location.LocationAddress
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import dagger.hilt.internal.GeneratedComponentManager
import data.DataManagerImpl
import di.AppComponent
import frontscreen.ViewModelFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The app's graph gives the started app's home screen its view model, which saves locations. */
@RunWith(RobolectricTestRunner::class)
class FrontViewModelImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        forgetStartup()
    }

    private fun forgetStartup() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): MainActivity {
        forgetStartup()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller = launched
        ShadowLooper.idleMainLooper()
        return launched.get()
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun homeViewModel(activity: MainActivity) =
        screens(activity.supportFragmentManager).filterIsInstance<ViewModelFragment<*>>().single().viewModel

    @Test
    fun theHomeScreenGetsItsViewModelFromTheGraph() {
        assertTrue(homeViewModel(launch()) is FrontViewModelImpl)
    }

    @Test
    fun savingALocationStoresItAmongTheSavedLocations() {
        val viewModel = homeViewModel(launch()) as FrontViewModelImpl
        val location = NewLocationData(
            MCoordinate(MLatLng(40.689247, -74.044502), ReadDate.fromEpochMilliseconds(0), 5.0, Gps),
            null, 93.0, LocationAddress(null, null, null, null), null,
        )
        viewModel.processLocation(location, LocationDataParams(name = "Liberty"))

        val repository = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .dataManagerProvider.get().let { (it as DataManagerImpl).locationRepository }
        val saved = runBlocking {
            var stored = repository.getAllLocations()
            repeat(50) {
                if (stored.isEmpty()) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                    Thread.sleep(20)
                    stored = repository.getAllLocations()
                }
            }
            stored
        }
        assertEquals(listOf("Liberty"), saved.map { it.name })
        assertEquals(location.coordinate, saved.single().coordinate)
    }
}
