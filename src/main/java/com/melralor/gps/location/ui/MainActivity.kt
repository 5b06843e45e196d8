package com.melralor.gps.location.ui

import activity.ObservableResourceActivity
import advert.AdvertViewer
import analytics.AnalyticsViewer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.melralor.gps.location.R
import config.RemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import gps.GpsEnabledHandler
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.sync.LocationReaderController
import app.location.startup.ReaderParamsLauncher
import app.location.startup.DataStoreLauncher
import app.location.startup.GpsStateLauncher
import app.storage.DataStore
import locationsettings.LocationSettingsHelper
import permission.LocationPermissionHandler
import photo.TextPhoto
import prefs.LocalPrefs
import wear.WearInstallHelper

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ObservableResourceActivity {

    @Inject
    lateinit var advertViewer: AdvertViewer

    lateinit var viewDB: ActivityMainBinding

    @Inject
    lateinit var wearInstallHelper: WearInstallHelper

    /** Injected helper that handles runtime permission requests. */
    @Inject lateinit var locationPermissionHandler: LocationPermissionHandler

    @Inject lateinit var locationReader: LocationReaderController

    /** Makes sure GPS is turned on once permission is granted. */
    @Inject lateinit var gpsEnabledHandler: GpsEnabledHandler

    @Inject lateinit var locationSettingsHelper: LocationSettingsHelper

    @Inject lateinit var textPhoto: TextPhoto

    @Inject lateinit var localPrefs: LocalPrefs

    @Inject lateinit var remoteConfig: RemoteConfig

    @Inject lateinit var analyticsViewer: AnalyticsViewer

    @Inject lateinit var dataStore: DataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, as the splash screen library requires.
        installSplashScreen()

        // Touch the decor view so the window is set up before super.onCreate.
        window.decorView

        super.onCreate(savedInstanceState)

        viewDB = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewDB.root)
        setSupportActionBar(viewDB.toolbar)

        /** The banner is shown in the ad container of this layout. */
        advertViewer.showBanner(viewDB.adContainer)

        // These four destinations count as top level, so the toolbar shows no Up arrow on them.
        setupActionBarWithNavController(
                navController(),
                AppBarConfiguration.Builder(
                                setOf(
                                        R.id.nav_coordinate_watch,
                                        R.id.nav_settings,
                                        R.id.nav_coordinate,
                                        R.id.nav_bookmarks
                                )
                        )
                        .build()
        )

        // The options menu is rebuilt on each destination change, since its items can depend on
        // the current screen.
        textPhoto.observeDestinations(navController()) { invalidateOptionsMenu() }

        viewDB.bottomNavigationView.setupWithNavController(navController())

        /** Handle bottom nav bar click */
        viewDB.bottomNavigationView.setOnItemSelectedListener { item ->
            item.onNavDestinationSelected(navController())
        }

        /** Sets up the prompts for installing and opening the app on a watch. */
        wearInstallHelper.setUp()

        // Runs once per activity creation. It is cancelled if the activity is destroyed while a
        // dialog is pending.
        lifecycleScope.launch { requestLocationAccess() }

        lifecycleScope.launch {
            // Refreshes each time the activity reaches STARTED. The block is cancelled when the
            // activity stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) { locationReader.updateState() }
        }

        // The reader follows the stored settings (its source, interval and distance) while started.
        lifecycleScope.launch { ReaderParamsLauncher(this@MainActivity)() }

        // The compass, the filters and the radar follow the stored units while started.
        lifecycleScope.launch { DataStoreLauncher(this@MainActivity)() }

        // A changed source that needs device location asks for it while started.
        lifecycleScope.launch { GpsStateLauncher(this@MainActivity)() }

        lifecycleScope.launch {
            // Rebuilds the menu on every return to RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) { invalidateOptionsMenu() }
        }
    }

    override fun onResume() {
        super.onResume()
        locationReader.updateState()
    }

    override fun onSupportNavigateUp(): Boolean = navController().navigateUp()

    /**
     * Looked up on each call. It throws if the host fragment is absent or not a NavHostFragment,
     * so call it only after setContentView.
     */
    fun navController(): NavController {
        return (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController
    }

    /**
     * When location is wanted, asks for the runtime permission and, if it is granted, makes sure
     * GPS is turned on.
     */
    suspend fun requestLocationAccess() {
        // A reader that needs no location permission (a Bluetooth receiver) shows no dialog.
        if (!locationReader.readerParams.provider.requiresLocation()) return

        /** Show permission dialog and await result */
        if (!locationPermissionHandler.requestPermission()) return

        // Reached only when the permission was granted.
        gpsEnabledHandler.ensureEnabled()
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
