/*
 * Bundles sixteen small callbacks into one Function1, and caseIndex picks which one runs. Each
 * case casts the two captured values to the types it needs and uses the invoke argument as the
 * object it works on. Cases 0 to 6, 10 and 13 write into an Intent or a PreferencesEditor. Cases 7
 * to 9 turn menu ids from the map and saved screens into analytics events plus navigation, sharing
 * or coroutine work, and cases 11 and 12 trace triangles into a Path. Case 14 fills a GPX root and
 * creates a new instance with case 15 for each waypoint, so those two cases depend on each other.
 */
package app.export

import app.R
import android.content.Intent
import android.graphics.Path
import android.view.View
import androidx.lifecycle.Y_2
import app.auth3.SecureSessionStore
import app.billing.BillingManager
import app.bundle.BundleBuilders
import app.compass.CompassLayoutParams
import app.compass.NeedleLayoutParams
import app.compass.NeedleView
import app.coroutines.BuildersKt
import app.datastore.PreferenceKey
import app.datastore.PreferencesEditor
import app.datastore.SharedPreferencesDataStore
import app.dialogs.LatLngInputDialog
import app.download.AppSettings
import app.export2.ExportData
import app.export2.KmlGpxFormat
import app.firebase.analytics.AnalyticsTracker
import app.firebase.analytics.AppAnalyticsManager
import app.firebase.analytics.IssueReporter
import app.location.NewLocationData
import app.location.SavedLocationData
import app.location.format.LocationFormatter
import app.location.geocode.LocationStore
import app.location.model.Coordinate
import app.location.model.LatLng2
import app.location.model.UnitConverter
import app.location.model.convert
import app.map.async.BackgroundPermissionCheck
import app.map.async.ExportLocationFileCoroutine
import extensions.toSavedLocation
import app.maps.binder.ViewUtils
import app.recommendation.PreferenceIntEditor
import record.RecordInput
import app.records.RecordStore
import app.saved.BackgroundPermissionRequest
import app.saved.SavedFileExport
import com.melralor.gps.location.ui.saved.SavedFragment
import app.serialization.BooleanCallback
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import app.util.appendElement
import app.util.appendTextElement
import app.util.setAttributeValue
import app.util.singletonListOf
import app.util2.AppUtils
import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView
import com.google.android.gms.internal.measurement.K1_2
import com.melralor.gps.location.ui.map.MapFragment
import java.util.UUID
import org.w3c.dom.Element

/**
 * firstCapture and secondCapture have no fixed type. Each branch casts them, so whoever builds an
 * instance must pair caseIndex with captures of the matching types. For example, case 15 needs an
 * ExportData first and a KmlGpxFormat second. A mismatch only shows up as a ClassCastException
 * when invoke runs, not at construction.
 */
class ActionDispatchFunction(
    val firstCapture: Any?,
    val caseIndex: Int,
    val secondCapture: Any?,
) : Function1<Any?, Any?> {

    /**
     * input is the object the chosen callback acts on: an Intent, PreferencesEditor, Int id, Path
     * or Element, depending on the case. Every branch returns Unit. Any caseIndex outside 0 to 14,
     * negative ones included, runs the GPX waypoint branch.
     */
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Fills the SMS body with the coordinate details
                val intent = input as Intent
                val intentGenerator = firstCapture as IntentGenerator
                val coordinate = secondCapture as Coordinate

                val manager = intentGenerator
                // latLng2 is used only for the displayed latitude and longitude lines. The map
                // search link further down is built from the unconverted latLng.
                val converter = UnitConverter.Default

                val locationFormatter = manager.formatter
                val latLng = coordinate.latLng
                val latLng2 = converter.convert(latLng)

                val builder = StringBuilder()
                // The message is built as labelled lines: a heading, latitude and longitude from
                // latLng2, and a map search link with the raw coordinates. Then come the formatted
                // readDate and the described provider, each on its own line, and a blank line
                // before the optional footer. Every label comes from context.getString, so the
                // text follows the device locale.
                val summary = builder
                    .append(manager.context.getString(2132017969))
                    .append(":\n")
                    .append(manager.context.getString(2132017774))
                    .append(": ")
                    .append(latLng2.latitude)
                    .append("\n")
                    .append(manager.context.getString(2132017806))
                    .append(": ")
                    .append(latLng2.longitude)
                    .append("\n")
                    .append("https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "," + latLng.longitude)
                    .append("\n\n")
                    .append(manager.context.getString(R.string.share_accuracy))
                    .append(": ")
                    .append(LocationFormatter.formatDateTime(coordinate.readDate))
                    .append("\n")
                    .append(manager.context.getString(R.string.share_read_time))
                    .append(": ")
                    .append(locationFormatter.describeProvider(coordinate.provider))
                    .append("\n\n")
                // The cast ties this branch to a SharedPreferencesDataStore; any other dataStore
                // implementation throws here before the extra is set.
                val dataStore = manager.dataStore as SharedPreferencesDataStore
                // The footer is read through asReader() under AppSettings.sosMessageKey and cast
                // to a nullable String. A null footer is replaced by an empty string below, so the
                // body then ends with the blank line.
                val footer = dataStore.asReader().get(AppSettings.sosMessageKey) as String?

                val sb2 = summary.append(
                    if (footer == null) "" else footer
                )
                // The text is stored under the sms_body extra, which messaging apps read as the
                // prefilled body. Nothing else in the intent is changed here.
                intent.putExtra("sms_body", sb2.toString())
                return Unit
            }
            1 -> {
                // Stores the last location in preferences
                val editor = input as PreferencesEditor
                val locationStore = firstCapture as LocationStore
                // pair.first must be a Number and pair.second a LatLng2; any other type throws
                // ClassCastException before anything is written.
                val pair = secondCapture as Pair<*, *>

                val latLng = pair.second as LatLng2

                // Coordinates are narrowed to Float for storage, which keeps about seven
                // significant digits. For example, 48.8583701 is stored as roughly 48.85837.
                editor.put(locationStore.latitudeKey, latLng.latitude.toFloat())
                editor.put(
                    locationStore.longitudeKey,
                    latLng.longitude.toFloat()
                )
                editor.put(
                    locationStore.dataKey,
                    (pair.first as Number).toDouble().toFloat()
                )
                return Unit
            }
            2 -> {
                // Saves the records list as JSON
                val editor = input as PreferencesEditor
                val recordStore = firstCapture as RecordStore
                val records = secondCapture as List<RecordInput>

                val json = recordStore.json
                // The serializer is built on every call. It is a list of RecordInput wrapped by
                // AppUtils.nullSafeSerializer, then cast to KSerializer<Any?> so encodeToString
                // accepts the untyped records.
                val listSerializer = ListSerializer(RecordInput.serializer())
                val serializer = AppUtils.nullSafeSerializer(listSerializer)

                val encodedString =
                    json.encodeToString(serializer as KSerializer<Any?>, records)
                // The whole list is stored as a single string under RecordStore.recordsKey and
                // replaces whatever string was there before.
                editor.put(RecordStore.recordsKey, encodedString)
                return Unit
            }
            3 -> {
                // Stores a string set
                val editor = input as PreferencesEditor
                val keyHolder = firstCapture as K1_2
                val set = secondCapture as Set<String>

                // The key is read from keyHolder.b and cast unchecked to a string-set key. The
                // given set is then stored under it as a whole.
                val key = keyHolder.b as PreferenceKey<Set<String>>
                editor.put(key, set)
                return Unit
            }
            4 -> {
                // Stores the user id
                val editor = input as PreferencesEditor
                val manager = firstCapture as AppAnalyticsManager
                val value = secondCapture as String

                val key = manager.userIdKey
                editor.put(key, value)
                return Unit
            }
            5 -> {
                // Stores the issue ids joined with ';'
                val editor = input as PreferencesEditor
                val reporter = firstCapture as IssueReporter
                val items = secondCapture as ArrayList<*>

                // Items are joined by their toString() values. For example, [12, 34, 56] becomes
                // "12;34;56", and an empty list stores an empty string.
                val joinedString = items.joinToString(";")

                val key = reporter.issueIdsKey
                editor.put(key, joinedString)
                return Unit
            }
            6 -> {
                // Stores the selected value and updates the view
                val intInput = input as Int
                val key = LatLngInputDialog.coordinateIndexKey
                val latLngInputDialog = firstCapture as LatLngInputDialog
                val rootView = secondCapture as View

                val dataStore = latLngInputDialog.dataStore
                // The selected index is wrapped in a PreferenceIntEditor together with the
                // constant 1 and applied through the data store's edit.
                val editBlock = PreferenceIntEditor(intInput, 1)

                (dataStore as SharedPreferencesDataStore).edit(editBlock)

                // The panel is shown for the same index that was just handed to the data store.
                // This keeps the stored selection and the visible panel in step.
                LatLngInputDialog.showSelectedPanel(rootView, intInput)
                return Unit
            }
            7 -> {
                // map nearby location menu clicks
                val menuId = input as Int
                val fragment = firstCapture as MapFragment
                val locationData = secondCapture as NewLocationData

                // Each recognised menu id logs one analytics event with an empty parameter map
                // before it acts. Photo, save and share only need locationData; the remaining ids
                // need its coordinate.
                if (menuId == R.id.map_take_photo) {
                    AnalyticsTracker.shared.logEvent("MapTakePhotoClick", emptyMap())

                    fragment.routing.navigateToPhotoPreview(locationData, null)
                } else if (menuId == R.id.map_save_location) {
                    AnalyticsTracker.shared.logEvent("MapSaveLocationClick", emptyMap())

                    fragment.routing.showNameTags(locationData)
                } else if (menuId == R.id.map_share_new_location) {
                    AnalyticsTracker.shared.logEvent("LanmeTixNewLocationClick", emptyMap())
                    val intentGenerator = fragment.intentGenerator
                    val intentShareIntent = intentGenerator.createIntent(locationData)

                    ViewUtils.startActivityFromFragment(fragment, intentShareIntent)
                } else {
                    // The coordinate is read only after the photo, save and share ids have been
                    // ruled out.
                    val coordinate = locationData.coordinate

                    if (menuId == R.id.map_navigate) {
                        AnalyticsTracker.shared.logEvent("MapNavigateNewClick", emptyMap())

                        val intentGenerator = fragment.intentGenerator
                        val intentNavigateIntent = intentGenerator.navigateIntent(
                            coordinate.latLng
                        )
                        ViewUtils.startActivityFromFragment(fragment, intentNavigateIntent)
                    } else if (menuId == R.id.map_navigate_compass) {
                        AnalyticsTracker.shared.logEvent("MapNavigateNewWithCompassClick", emptyMap())

                        fragment.routing.navigateToTargetLatLng(
                            coordinate.latLng
                        )
                    } else if (menuId == R.id.map_terrain_radar) {
                        AnalyticsTracker.shared.logEvent("MapTerrainRadarNewClick", emptyMap())

                        fragment.routing.navigateToLatLng(coordinate.latLng)
                    }
                }
                // A menu id that matches none of the branches only falls through to here. It logs
                // nothing and does nothing.
                return Unit
            }
            8 -> {
                // map selected location menu clicks
                val menuId = input as Int
                val fragment = firstCapture as MapFragment
                val locationData = secondCapture as SavedLocationData

                if (menuId == R.id.map_show_photo) {
                    AnalyticsTracker.shared.logEvent("MapShowPhotoClick", emptyMap())
                    fragment.onPhotoLocationSelected(locationData)
                } else if (menuId == R.id.map_delete_location) {
                    AnalyticsTracker.shared.logEvent("MapDeleteLocationClick", emptyMap())
                    fragment.routing.confirmDeleteLocation(locationData)
                } else if (menuId == R.id.map_share_saved_location) {
                    AnalyticsTracker.shared.logEvent("LanmeTixSavedLocationClick", emptyMap())
                    val intentGenerator = fragment.intentGenerator
                    val intentShareIntent = intentGenerator.createIntent(locationData)

                    ViewUtils.startActivityFromFragment(fragment, intentShareIntent)
                } else if (menuId == R.id.map_share_photo) {
                    AnalyticsTracker.shared.logEvent("LanmeTixPhotoClick", emptyMap())
                    fragment.photoManager.sharePhoto(locationData)
                } else if (menuId == R.id.map_rename_location) {
                    AnalyticsTracker.shared.logEvent("MapRenameLocationClick", emptyMap())
                    fragment.routing.showNameTags(locationData)
                } else if (menuId == R.id.map_export_location) {
                    AnalyticsTracker.shared.logEvent("MapExportLocationClick", emptyMap())

                    // Export is gated by billing. Premium users get the export dialog for a
                    // one-item list; everyone else goes through navigateToSearch with the
                    // "ExportData" tag.
                    val isPremium = fragment.billing.isPremium()
                    if (isPremium) {
                        fragment.routing.showExportDialog(
                            singletonListOf(locationData)
                        )
                    } else {
                        fragment.routing.navigateToSearch("ExportData")
                    }
                } else if (menuId == R.id.map_set_notification) {
                    AnalyticsTracker.shared.logEvent("MapSetNotificationClick", emptyMap())
                    val geofenceManager = fragment.geofenceManager

                    // Geofence permission is checked for this location's id. When allowed,
                    // BackgroundPermissionCheck is passed to BuildersKt.launch with the fragment's
                    // viewLifecycleOwner given to Y_2.f. Otherwise the user goes through
                    // navigateToSearch with "Notification".
                    val geofenceAllowed = geofenceManager.isGeofenceAllowed(
                        locationData.id
                    )
                    if (geofenceAllowed) {
                        BuildersKt.launch(
                            Y_2.f(fragment.viewLifecycleOwner),
                            null,
                            null,
                            BackgroundPermissionCheck(fragment, locationData, null),
                            3
                        )
                    } else {
                        fragment.routing.navigateToSearch("Notification")
                    }
                } else {
                    // Navigate, edit photo, compass and terrain radar all use the saved location's
                    // coordinate.latLng. Any other id does nothing.
                    val coordinate = locationData.coordinate

                    if (menuId == R.id.map_navigate) {
                        AnalyticsTracker.shared.logEvent("MapNavigateSavedClick", emptyMap())

                        val intentGenerator = fragment.intentGenerator
                        val intentNavigateIntent = intentGenerator.navigateIntent(
                            coordinate.latLng
                        )
                        ViewUtils.startActivityFromFragment(fragment, intentNavigateIntent)
                    } else if (menuId == R.id.map_edit_photo) {
                        AnalyticsTracker.shared.logEvent("MapEditPhotoClick", emptyMap())

                        // Editing hands photoManager.editPhoto an ExportLocationFileCoroutine
                        // built for this fragment and location.
                        fragment.photoManager.editPhoto(
                            ExportLocationFileCoroutine(fragment, locationData, null)
                        )
                    } else if (menuId == R.id.map_navigate_compass) {
                        AnalyticsTracker.shared.logEvent("MapNavigateSavedWithCompassClick", emptyMap())

                        fragment.routing.navigateToTargetLatLng(
                            coordinate.latLng
                        )
                    } else if (menuId == R.id.map_terrain_radar) {
                        AnalyticsTracker.shared.logEvent("MapTerrainRadarSavedClick", emptyMap())

                        fragment.routing.navigateToLatLng(coordinate.latLng)
                    }
                }
                return Unit
            }
            9 -> {
                // saved location menu clicks
                val menuId = input as Int
                val locationData = secondCapture as SavedLocationData
                val fragment = firstCapture as SavedFragment

                // Every id in this first when returns from invoke directly. Only an id it leaves
                // unmatched goes on to read the coordinate and reach the second when.
                when (menuId) {
                    R.id.saved_show_photo -> {
                        AnalyticsTracker.shared.logEvent("SavedShowPhotoClick", emptyMap())
                        fragment.routing.showPreview(locationData)
                        return Unit
                    }
                    R.id.saved_delete_location -> {
                        AnalyticsTracker.shared.logEvent("SavedDeleteLocationClick", emptyMap())
                        fragment.routing.confirmDeleteLocation(locationData)
                        return Unit
                    }
                    R.id.saved_share_location -> {
                        AnalyticsTracker.shared.logEvent("SavedShareLocationClick", emptyMap())
                        // On this screen the intent generator is reached through appService, not
                        // held directly on the fragment as in the map cases.
                        val intentGenerator = fragment.appService.intentGenerator
                        val intentShareIntent =
                            intentGenerator.createIntent(
                                locationData
                            )
                        ViewUtils.startActivityFromFragment(fragment, intentShareIntent)
                        return Unit
                    }
                    R.id.saved_share_photo -> {
                        AnalyticsTracker.shared.logEvent("SavedSharePhotoClick", emptyMap())
                        fragment.photoManager.sharePhoto(locationData)
                        return Unit
                    }
                    R.id.saved_open_in_map -> {
                        AnalyticsTracker.shared.logEvent("OpenInMapsClick", emptyMap())
                        // The location is passed under the bundle key "locationData". The
                        // destination reached by action_saved_open_in_map has to read that same
                        // key.
                        val bundle = BundleBuilders.bundleOf(Pair("locationData", locationData))
                        fragment.routing.navigateSafely(R.id.action_saved_open_in_map, bundle)
                        return Unit
                    }
                    R.id.saved_set_notification -> {
                        AnalyticsTracker.shared.logEvent("SavedSetNotificationClick", emptyMap())
                        val geofenceManager = fragment.geofenceManager
                        val geofenceAllowed = geofenceManager.isGeofenceAllowed(
                            locationData.id
                        )
                        if (geofenceAllowed) {
                            // Unlike the map branch, this passes the fragment itself to Y_2.f, not
                            // its viewLifecycleOwner, and it launches BackgroundPermissionRequest.
                            BuildersKt.launch(
                                Y_2.f(fragment),
                                null,
                                null,
                                BackgroundPermissionRequest(fragment, locationData),
                                3
                            )
                        } else {
                            fragment.routing.navigateToSearch("Notification")
                        }
                        return Unit
                    }
                    R.id.saved_rename_location -> {
                        AnalyticsTracker.shared.logEvent("SavedRenameClick", emptyMap())
                        fragment.routing.showNameTags(locationData)
                        return Unit
                    }
                    R.id.saved_export_location -> {
                        AnalyticsTracker.shared.logEvent("SavedExportLocationClick", emptyMap())
                        // Billing here is reached through featureService. The premium and
                        // non-premium outcomes match those in the map branch.
                        val isPremium = fragment.featureService.billing.isPremium()
                        if (isPremium) {
                            fragment.routing.showExportDialog(
                                singletonListOf(locationData)
                            )
                        } else {
                            fragment.routing.navigateToSearch("ExportData")
                        }
                        return Unit
                    }
                    R.id.saved_edit_photo -> {
                        AnalyticsTracker.shared.logEvent("SavedEditPhotoClick", emptyMap())

                        // Editing hands photoManager.editPhoto a SavedFileExport for this fragment
                        // and location, rather than the ExportLocationFileCoroutine used on the
                        // map screen.
                        fragment.photoManager.editPhoto(
                            SavedFileExport(fragment, locationData)
                        )
                        return Unit
                    }
                }

                val coordinate = locationData.coordinate

                when (menuId) {
                    R.id.saved_navigate -> {
                        AnalyticsTracker.shared.logEvent("SavedNavigateClick", emptyMap())
                        val intentGenerator = fragment.appService.intentGenerator
                        val intentNavigateIntent =
                            intentGenerator.navigateIntent(
                                coordinate.latLng
                            )
                        ViewUtils.startActivityFromFragment(fragment, intentNavigateIntent)
                    }
                    R.id.saved_navigate_compass -> {
                        AnalyticsTracker.shared.logEvent("SavedNavigateWithCompassClick", emptyMap())
                        fragment.routing.navigateToTargetLatLng(coordinate.latLng)
                    }
                    R.id.saved_terrain_radar -> {
                        AnalyticsTracker.shared.logEvent("SavedTerrainRadarClick", emptyMap())
                        fragment.routing.navigateToLatLng(coordinate.latLng)
                    }
                }
                // Ids matched by neither when neither log nor act.
                return Unit
            }
            10 -> {
                // Stores a string value under the given preference key
                val editor = input as PreferencesEditor
                val keyName = firstCapture as String
                val value = secondCapture as String

                // keyName is passed to g_2.d0, and the result is used as the key for the string
                // value. The key is rebuilt on every call.
                val preferenceKey = com.facebook.appevents.g_2.d0(keyName)
                editor.put(preferenceKey, value)
                return Unit
            }
            11 -> {
                // Builds the north marker triangle of the compass
                val path = input as Path
                val initialValue = CompassView.INITIAL_VALUE

                val compassView = firstCapture as CompassView
                val compassLayout = secondCapture as CompassLayoutParams

                // The two base points sit symmetrically on either side of 0, at 357 and 3, with
                // factor 1.25. The tip is at 0 with the larger factor 1.35. All three are Pairs
                // whose parts are converted to Float for the Path.
                val left = compassView.computePointOnRing(compassLayout, 357, 1.25f)
                val right = compassView.computePointOnRing(compassLayout, 3, 1.25f)
                val tip = compassView.computePointOnRing(compassLayout, 0, 1.35f)

                // The outline runs left, right, tip and then back to left with lineTo, not
                // close(). The caller's Path receives the triangle in that order.
                path.moveTo(left.first.toFloat(), left.second.toFloat())
                path.lineTo(right.first.toFloat(), right.second.toFloat())
                path.lineTo(tip.first.toFloat(), tip.second.toFloat())
                path.lineTo(left.first.toFloat(), left.second.toFloat())
                return Unit
            }
            12 -> {
                // Builds the needle tip triangle
                val path = input as Path
                val needleView = firstCapture as NeedleView
                val needleLayout = secondCapture as NeedleLayoutParams

                // The needle tip uses the same pattern as the north marker, but its base points
                // are 14 apart on each side of 0, at 346 and 14, with factor 1.0. The tip is at 0
                // with factor 1.55.
                val left = needleView.computePoint(needleLayout, 346.0f, 1.0f)
                val right = needleView.computePoint(needleLayout, 14.0f, 1.0f)
                val tip = needleView.computePoint(needleLayout, 0.0f, 1.55f)

                path.moveTo(left.first.toFloat(), left.second.toFloat())
                path.lineTo(right.first.toFloat(), right.second.toFloat())
                path.lineTo(tip.first.toFloat(), tip.second.toFloat())
                path.lineTo(left.first.toFloat(), left.second.toFloat())
                return Unit
            }
            13 -> {
                // Stores the account value in the secure session store
                val editor = input as PreferencesEditor
                val secureSessionStore = firstCapture as SecureSessionStore
                val value = secondCapture as String?
                // The value replaces whatever was stored under accountKey; null (signed out) clears it.
                editor.put(secureSessionStore.accountKey, value)
                return Unit
            }
            14 -> {
                // Fills the GPX root element and adds a waypoint per entry
                val root = input as Element
                val entries = firstCapture as ArrayList<*>
                val format = secondCapture as KmlGpxFormat

                // The root attributes declare the GPX 1.1 namespace, version and creator. Metadata
                // is appended before any wpt because the GPX 1.1 schema puts metadata first.
                setAttributeValue(root, "xmlns", "http://www.topografix.com/GPX/1/1")
                setAttributeValue(root, "version", "1.1")
                setAttributeValue(root, "creator", "creator@mail.example")
                appendElement(root, "metadata", BooleanCallback(3, format))

                // entries is cast unchecked to Iterable<ExportData>. An item of another type fails
                // only when case 15 casts it, after the earlier waypoints have been appended.
                val iterator = (entries as Iterable<ExportData>).iterator()
                while (iterator.hasNext()) {
                    val exportData = iterator.next()
                    // A new instance with case 15 is created for each entry and called inside the
                    // lambda with the new wpt element as input. Waypoints keep list order, and an
                    // empty list yields a gpx element with only metadata.
                    val waypointBuilder = ActionDispatchFunction(exportData, 15, format)
                    appendElement(root, "wpt") { waypointBuilder(this) }
                }
                return Unit
            }
            else -> {  // 15: fills a GPX waypoint element
                val waypoint = input as Element
                val exportData = firstCapture as ExportData
                val format = secondCapture as KmlGpxFormat

                val altitude = exportData.altitude
                if (altitude != null) {
                    waypoint.appendTextElement(
                        "ele",
                        (altitude as Number)
                            .toDouble()
                            .toString()
                    )
                }

                // time is written only when locationReadDate is non-null, using that value's own
                // toString() unchanged.
                val locationReadDate = exportData.locationReadDate
                if (locationReadDate != null) {
                    waypoint.appendTextElement(
                        "time",
                        locationReadDate.toString()
                    )
                }

                val name = exportData.name
                // name is always present; a null name is written as "-".
                waypoint.appendTextElement("name", name ?: "-")

                val storage = format.storage
                // A fresh random UUID is made for each waypoint, but only to build a SavedLocation
                // for buildShareText; it does not appear in the GPX.
                val uuid = UUID.randomUUID().toString()
                val savedLocation = exportData.toSavedLocation(uuid)
                // settings!! throws NullPointerException when storage.settings is null, which
                // aborts this waypoint and the rest of the loop in case 14.
                val description = storage.settings!!.buildShareText(savedLocation)
                // The share text's description is passed through BillingManager.formatDescription
                // before it becomes the desc element.
                val formatDescription = BillingManager.formatDescription(description.description)
                waypoint.appendTextElement("desc", formatDescription)

                waypoint.appendTextElement("src", "Android phone")

                // lat and lon are set as attributes after the child elements. Attribute order does
                // not matter in XML, and both values use Double.toString.
                val latitude = exportData.latitude.toString()
                setAttributeValue(waypoint, "lat", latitude)

                val longitude = exportData.longitude.toString()
                setAttributeValue(waypoint, "lon", longitude)
                return Unit
            }
        }
    }
}
