/*
 * Bundles a target, an argument and an integer kind into a no-argument function whose single
 * invoke switches on the kind to perform one action. Most kinds detach a listener or callback from
 * the target and return Unit, a few run side effects such as showing dialogs or registering an
 * observer, and kinds 11 to 14 build and return a value: an enum descriptor, a name-to-index map,
 * or a point parsed from an XML node. Each branch casts target and argument to the types it
 * expects, so a kind paired with the wrong types throws ClassCastException. Instances are passed
 * where a callback is expected, such as the close handler of a location flow.
 */
package app.sync

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.analytics.Analytics
import app.billing.PremiumManager
import app.connection.ConnectionListener
import app.connection.ConnectionMonitor
import app.storage.DataStoreListener
import app.datastore.SharedPreferencesDataStore
import app.dispatch2.LambdaDispatcher
import app.events.DispatchEvent
import app.export2.PartialExportData
import app.valnonix.ValnoNixRegistry
import app.valnonix.FilterChangeListener as OnDataChangeListener
import app.firebase.analytics.AnalyticsTracker
import app.install.WatchAppInstaller
import app.monitor.StatusListener
import app.monitor.StatusMonitor
import t4.AppLifecycleManager
import t4.AppStartTask
import app.pager.SurfaceSizeListener
import app.premium.PremiumInvitation
import app.purchase.PremiumObserver
import app.requests.NodeRequest
import app.serial.descriptors.TypeDescriptor
import app.serial.descriptors.TypeKinds
import app.serial.internal.EnumTypeDescriptor
import app.serial.internal.EnumTypeSerializer
import app.serial.internal.GeneratedDescriptor
import app.serial.json.AlternativeNames
import app.serial.json.JsonFormat
import app.serial.json.internal.putName
import app.serial.json.internal.resolveNaming
import kotlinx.datetime.Instant
import app.subscriptions.ValueWrapper
import app.ticker.OnTickListener
import app.ticker.Ticker
import app.subscriptions.UnitsHolder
import app.units.UnitsListener
import app.wear.ConfirmOpenOnWatchDialog
import app.xml.childElement
import app.xml.childText
import app.xml.requiredAttribute
import kotlinx.coroutines.launch
import java.util.Locale
import org.w3c.dom.Node

/**
 * Any kind outside 0 to 18 reaches the final branch, which ignores target and treats argument as
 * an activity.
 */
class DispatchingAction(val target: Any?, val kind: Int, val argument: Any?) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Shared empty parameter map, used for the analytics events and as the fallback result of
        // kind 12.
        val map = emptyMap<String, Any>()
        return when (kind) {
            // Kind 0 serves as the close handler of startLocationFlow, detaching its
            // LocationCallback.
            0 -> {
                (target as LocationReaderController).removeListener(argument as LocationCallback)
                Unit
            }

            // Kinds 1 and 2 share one branch, and both detach a LocationListenerAdapter.
            1, 2 -> {
                (target as LocationReaderController).removeListener(argument as LocationListenerAdapter)
                Unit
            }

            3 -> {
                (target as ViewPager2).unregisterOnPageChangeCallback(argument as SurfaceSizeListener)
                Unit
            }

            4 -> {
                (target as Ticker).listeners.remove(argument as OnTickListener)
                Unit
            }

            5 -> {
                // Kind 5 logs the start of a watch install, stores a request for that node, then
                // shows the confirmation dialog.
                val installer = target as WatchAppInstaller
                val nodeId = argument as String
                AnalyticsTracker.instance.logEvent("InstallAppOnWatchAppStart", map)
                (installer.dataStore as SharedPreferencesDataStore).edit(NodeRequest(nodeId, 2))
                val activity = installer.activity
                val bundle = bundleOf("nodeId" to nodeId)
                val fragmentManager = activity.supportFragmentManager
                // Looking the dialog up by its tag lets an already added instance be shown again
                // instead of adding a second one.
                val existing =
                    fragmentManager.findFragmentByTag("ConfirmOpenOnWatchDialog") as ConfirmOpenOnWatchDialog?
                if (existing != null) {
                    existing.show(fragmentManager, activity, "ConfirmOpenOnWatchDialog")
                } else {
                    // A new dialog is created through its no-argument constructor by reflection,
                    // so the class must keep one, and the node id reaches it only through the
                    // arguments bundle.
                    val dialog = ConfirmOpenOnWatchDialog::class.java.getDeclaredConstructor().newInstance()
                    dialog.arguments = bundle
                    dialog.show(fragmentManager, activity, "ConfirmOpenOnWatchDialog")
                }
                Unit
            }

            6 -> {
                (target as SharedPreferencesDataStore).listeners.remove(argument as DataStoreListener)
                Unit
            }

            7 -> {
                (target as StatusMonitor).listeners.remove(argument as StatusListener)
                Unit
            }

            8 -> {
                (target as ConnectionMonitor).listeners.remove(argument as ConnectionListener)
                Unit
            }

            9 -> {
                (target as LambdaDispatcher).invoke((argument as DispatchEvent).payload)
                Unit
            }

            10 -> {
                (target as (Any?) -> Any?).invoke((argument as ValueWrapper).value)
                Unit
            }

            11 -> {
                // Kind 11 builds an enum descriptor with one element per value, in the order of
                // values, using each value's name and passing false as the second argument.
                val serialName = argument as String
                val values = (target as EnumTypeSerializer).values
                val descriptor: GeneratedDescriptor = EnumTypeDescriptor(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                descriptor
            }

            12 -> {
                val descriptor = target as TypeDescriptor
                val format = argument as JsonFormat
                // Kind 12 maps each accepted input name to its element index, so a decoder can
                // resolve a name in one lookup.
                val namesMap = LinkedHashMap<String, Int>()
                // enum element names are matched case-insensitively when the format asks for it
                val ignoreCase = format.settings.caseInsensitiveEnums && descriptor.kind() == TypeKinds.ENUM
                resolveNaming(descriptor, format)
                for (index in 0 until descriptor.elementCount()) {
                    val alternativeNames =
                        descriptor.elementAnnotations(index).filterIsInstance<AlternativeNames>()
                    // Alternative names are read only when exactly one AlternativeNames annotation
                    // is present; zero or several give null and are skipped.
                    val names = (if (alternativeNames.size == 1) alternativeNames[0] else null)?.names
                    if (names != null) {
                        for (name in names) {
                            val key = if (ignoreCase) name.lowercase(Locale.ROOT) else name
                            putName(namesMap, descriptor, key, index)
                        }
                    }
                    // With ignoreCase, the element's own name is added lowercased too, so element
                    // "Red" at index 0 adds key "red" mapping to 0; without it, plain element
                    // names are not added here.
                    val loweredName =
                        if (ignoreCase) descriptor.elementName(index).lowercase(Locale.ROOT) else null
                    if (loweredName != null) {
                        putName(namesMap, descriptor, loweredName, index)
                    }
                }
                // Returns the shared empty map when no key was added, for example for a descriptor
                // with no alternative names and no case folding.
                if (namesMap.isNotEmpty()) namesMap else map
            }

            13 -> {
                // Kind 13 reads a point from a node with required lat and lon attributes and
                // optional name, time and ele children.
                val node = target as Node
                val latitude = java.lang.Double.parseDouble(requiredAttribute(node, "lat"))
                val longitude = java.lang.Double.parseDouble(requiredAttribute(node, "lon"))
                val name = childText(node, "name")
                val time = childText(node, "time")
                val elevation = childText(node, "ele")
                // A name of "-" counts as no name, a time must be parseable by Instant.parse or it
                // throws, and an unparsable elevation becomes null.
                PartialExportData(
                    latitude,
                    longitude,
                    if (name != null && name != "-") name else null,
                    if (time != null) Instant.parse(time) else null,
                    elevation?.toDoubleOrNull()
                )
            }

            14 -> {
                // Kind 14 reads a point from a node whose Point child holds the coordinates text;
                // a missing Point or coordinates throws IllegalArgumentException.
                val node = target as Node
                val point = requireNotNull(childElement(node, "Point"))
                val coordinates = requireNotNull(childText(point, "coordinates"))
                // KML coordinates are written as "longitude,latitude[,altitude]"
                val parts = coordinates.trim().split(",")
                // For " 10.5,47.2,300 " the parts give longitude 10.5, latitude 47.2 and altitude
                // 300.0; at least two parts are required, while a missing or non-numeric third
                // part leaves altitude null.
                val latitude = java.lang.Double.parseDouble(parts[1].trim())
                val longitude = java.lang.Double.parseDouble(parts[0].trim())
                val altitude = parts.getOrNull(2)?.trim()?.toDoubleOrNull()
                val name = childText(node, "name")
                val pointName = if (name != null && name != "-") name else null
                val timeStamp = childElement(node, "TimeStamp")
                var timestamp: Instant? = null
                // TimeStamp is optional, but when present its when child is required and must
                // parse as an Instant.
                if (timeStamp != null) {
                    timestamp = Instant.parse(requireNotNull(childText(timeStamp, "when")))
                }
                PartialExportData(latitude, longitude, pointName, timestamp, altitude)
            }

            15 -> {
                (target as ValnoNixRegistry).activeFilters.remove(argument as OnDataChangeListener)
                Unit
            }

            16 -> {
                (target as UnitsHolder).keys.remove(argument as UnitsListener)
                Unit
            }

            17 -> {
                (target as AppLifecycleManager).memoryMonitor.listeners.remove(argument as AppStartTask)
                Unit
            }

            18 -> {
                // Kind 18 adds the observer rather than removing one, and throws if
                // PremiumManager.instance is null.
                val observer = argument as PremiumObserver
                requireNotNull(PremiumManager.instance).observers.add(observer)
                Unit
            }

            else -> {
                // The fallback logs the invitation event, then shows the invitation in a coroutine
                // tied to the activity lifecycle, so the coroutine is cancelled if the activity is
                // destroyed.
                val activity = argument as FragmentActivity
                Analytics.get().logEvent("ShowPremiumInvitation", map)
                activity.lifecycleScope.launch {
                    PremiumInvitation.show(activity, "AppStart", activity, false)
                }
                Unit
            }
        }
    }
}
