/*
 * Routes a two-argument callback to one of many handlers: the constructor fixes a branch number
 * and a receiver, and each call to invoke casts the receiver and the two arguments to the types
 * that branch expects. Most branches translate a dialog result, a NavAction in the first argument
 * and a Bundle in the second, into a call on the receiver, often only when the action is OkAction.
 * Three branches instead compute and return a value: a route summary, an elevation ratio and a
 * search filter state. The other branches return Unit. A receiver or argument of the wrong type
 * for the chosen branch fails with a ClassCastException.
 */
package app.drawing

import app.R
import errors.IllegalBranchException
import Z2.ClickCallback
import L4.AppInfo
import N4.RecommendationHandler
import app.firebase.analytics.AnalyticsTracker
import units.UnitsSettings
import b4.RouteSummary
import app.route.RouteViewModel
import app.dispatch2.LambdaDispatcher
import D1.StringUtils
import app.maps.binder.ViewUtils
import app.map.async.MapFragmentConsumer
import app.saved.SavedFragmentAction
import settings.SettingsCallback
import functions.BinaryFunction
import functions.NamedTagCallback
import functions.OnTextSelectionChangeListener
import app.selbelia.ResultAdapter
import app.dialogs.ResultAction
import app.location.model.LatLngString
import app.location.LocationData
import app.location.model.DistanceUnit
import app.location.model.format
import app.location.model.convert
import app.photo.preview.DeferredProvider
import eb.BooleanCallback
import app.radar.elevation.ElevationViewModel
import app.draw.PhotoResult
import app.dialog.LocationFragment
import app.auth.model.MAccount
import problems.LocationProblemView
import auth.entry.EntryFragmentCallback
import app.account2.LoginCheckCoroutine
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.FromDate
import search.filter.Filter
import search.filter.SearchFilter
import search.filter.MeasurementUnits
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.dialog2.EditAction
import app.dialog2.ShareAction
import app.dialog2.ParameterizedAction
import app.filter.ui.FilterViewModel
import app.location.DrawResultWithLocationData
import app.location.LocationDataParams
import app.location.SelectionOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment
import java.io.File

/** Two-argument callbacks, selected by [caseIndex] and bound to [target]. */
class CallbackDispatcher(val caseIndex: Int, val target: Any?) :
    BinaryFunction {
    /**
     * Chooses the branch from caseIndex on every call. Branches that ignore an argument never cast
     * it, so that argument may hold anything.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            // Hands the result and its parameters straight to the ResultDispatcher without
            // checking either.
            0 -> {
                val result = p1 as DrawResultWithLocationData
                val params = p2 as LocationDataParams
                val dispatcher = target as ResultDispatcher
                dispatcher.invoke(result, params)
                return Unit
            }

            1 -> {
                val text = p1 as String?
                val consumer = target as MapFragmentConsumer
                // A null or empty string is dropped, so the consumer only ever receives at least
                // one character.
                if (text != null && text.length != 0) {
                    consumer.invoke(text.toString())
                }
                return Unit
            }

            2 -> {
                val action = p1 as NavAction
                val provider = target as DeferredProvider
                // Only OkAction triggers the provider. Any other action is a silent no-op.
                if (action == OkAction) {
                    provider.invoke()
                }
                return Unit
            }

            3 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val callback = target as SavedFragmentAction
                if (action == OkAction) {
                    // The routing_data entry is read only after OkAction. If it is absent or not a
                    // List, the branch throws IllegalArgumentException instead of passing null on.
                    val routingData = bundle.get("routing_data") as? List<*>
                        ?: throw IllegalArgumentException("Bundle.getValue(routing_data) returned null")
                    callback.invoke(routingData)
                }
                return Unit
            }

            4 -> {
                val appInfo = p2 as AppInfo
                val handler = target as RecommendationHandler
                val appLink = appInfo.link ?: ("market://details?id=" + appInfo.packageName)
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(appLink)
                // Logs the analytics event with the resolved link before starting the activity, so
                // the event records the same URI that is opened.
                AnalyticsTracker.instance.logEvent("OpenRecommendedApp", mapOf("AppLink" to appLink))
                ViewUtils.startActivityFromFragment(handler, intent)
                return Unit
            }

            5 -> {
                val callback = target as ClickCallback
                callback.invoke()
                return Unit
            }

            6 -> {
                val action = p1 as NavAction
                val dispatcher = target as LambdaDispatcher
                // Reduces the action to a boolean: true only for OkAction, false for every other
                // action.
                dispatcher.invoke(action == OkAction)
                return Unit
            }

            7 -> {
                val listener = target as OnTextSelectionChangeListener
                listener.invoke()
                return Unit
            }

            8 -> {
                val bundle = p2 as Bundle
                val dispatcher = target as LambdaDispatcher
                // Reads the result from the bundle no matter which action was chosen, because p1
                // is never inspected here. A missing or mistyped entry throws.
                val drawResult = bundle.get("drawResultWithLocationData") as? DrawResultWithLocationData
                    ?: throw IllegalArgumentException("Bundle.getValue(drawResultWithLocationData) returned null")
                dispatcher.invoke(drawResult)
                return Unit
            }

            9 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val dispatcher = target as LambdaDispatcher
                // The latLng entry is read only for OkAction. A missing or mistyped value becomes
                // null, and the dispatcher is then skipped rather than given null.
                val latLng = if (action == OkAction) bundle.get("latLng") as? LatLngString else null
                if (latLng != null) {
                    dispatcher.invoke(latLng)
                }
                return Unit
            }

            10 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val adapter = target as ResultAdapter
                // Only a ParameterizedAction is forwarded, together with its index. additionalArgs
                // must then be present, or IllegalArgumentException is thrown.
                if (action is ParameterizedAction) {
                    val actionId = action.index
                    val additionalArgs = bundle.get("additionalArgs") as? Bundle
                        ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")
                    adapter.invoke(actionId, additionalArgs)
                }
                return Unit
            }

            11 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val callback = target as SettingsCallback
                if (action == OkAction) {
                    // A zoom that is absent or not a Float is silently ignored, unlike the
                    // required entries in other branches.
                    val zoom = bundle.get("zoom") as? Float
                    if (zoom != null) {
                        callback.invoke(zoom)
                    }
                }
                return Unit
            }

            12 -> {
                val bundle = p2 as Bundle
                val callback = target as SettingsCallback
                // Acts on any action, since p1 is not read. The callback fires only when
                // selectedValue is a String.
                val selectedValue = bundle.get("selectedValue") as? String
                if (selectedValue != null) {
                    callback.invoke(selectedValue)
                }
                return Unit
            }

            13 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val callback = target as NamedTagCallback
                if (action == OkAction) {
                    // name and tags may each be null and are passed on as they are. Only
                    // additionalArgs is mandatory.
                    val name = bundle.get("name") as? String
                    val tags = bundle.get("tags") as? String
                    val additionalArgs = bundle.get("additionalArgs") as? Bundle
                        ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")
                    callback.invoke(name, tags, additionalArgs)
                }
                return Unit
            }

            14 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val dispatcher = target as ResultDispatcher
                // Maps the three known actions to result actions: EditAction gives EDIT,
                // ShareAction gives VIEW_IMAGE and OkAction gives SAVE. Any other action skips the
                // bundle read entirely, so a dismissed dialog never throws.
                val resultAction = if (action == EditAction) {
                    ResultAction.EDIT
                } else if (action == ShareAction) {
                    ResultAction.VIEW_IMAGE
                } else if (action == OkAction) {
                    ResultAction.SAVE
                } else {
                    null
                }
                if (resultAction != null) {
                    val drawResult = bundle.get("drawResultWithLocationData") as? DrawResultWithLocationData
                        ?: throw IllegalArgumentException("Bundle.getValue(drawResultWithLocationData) returned null")
                    dispatcher.invoke(resultAction, drawResult)
                }
                return Unit
            }

            15 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val adapter = target as ResultAdapter
                if (action == OkAction) {
                    val additionalArgs = bundle.get("additionalArgs") as? Bundle
                        ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")
                    // The radius is optional and passed as null when it is absent or not a Double.
                    // additionalArgs is required.
                    adapter.invoke(additionalArgs, bundle.get("radius") as? Double)
                }
                return Unit
            }

            16 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val callback = target as SavedFragmentAction
                if (action == OkAction) {
                    val currentSelection = bundle.get("currentSelection") as? Int
                        ?: throw IllegalArgumentException("Bundle.getValue(currentSelection) returned null")
                    // Uses the stored integer as an index into SelectionOptions.entries. An index
                    // outside the enum's range throws IndexOutOfBoundsException.
                    callback.invoke(SelectionOptions.entries[currentSelection])
                }
                return Unit
            }

            17 -> {
                val action = p1 as NavAction
                val bundle = p2 as Bundle
                val dispatcher = target as LambdaDispatcher
                // With OkAction the nodeId is mandatory. Every other action still calls the
                // dispatcher, passing null, so the receiver hears about cancellation as well.
                val nodeId = if (action == OkAction) {
                    bundle.get("nodeId") as? String
                        ?: throw IllegalArgumentException("Bundle.getValue(nodeId) returned null")
                } else {
                    null
                }
                dispatcher.invoke(nodeId)
                return Unit
            }

            18 -> {
                val location = p1 as LocationData?
                val units = p2 as UnitsSettings
                val viewModel = target as RouteViewModel
                val coordinateFormat = units.coordinateFormat
                // Defaults to "-" and is replaced only when both the current location and the
                // target are known and a distance is produced.
                var distanceText = "-"
                val currentPoint = location?.coordinate?.latLng
                // A missing location shows "-" for both latitude and longitude, instead of leaving
                // the coordinates blank.
                val currentCoordinates = if (currentPoint != null) {
                    coordinateFormat.convert(currentPoint)
                } else {
                    LatLngString("-", "-")
                }
                val targetPoint = viewModel.targetCoordinate
                val targetCoordinates = if (targetPoint != null) {
                    coordinateFormat.convert(targetPoint)
                } else {
                    LatLngString("-", "-")
                }
                if (currentPoint != null) {
                    // The distance is measured from the target to the current point and formatted
                    // in the user's distance unit.
                    val distance = targetPoint?.distanceTo(currentPoint)
                    if (distance != null) {
                        distanceText = units.distanceUnit.format(distance.toDouble(), true)
                    }
                }
                val label = StringUtils.concat(viewModel.context.getString(R.string.distance), ": ")
                // The last flag reports whether a target exists, independent of whether a current
                // location is available.
                return RouteSummary(currentCoordinates, targetCoordinates, label, distanceText, targetPoint != null)
            }

            19 -> {
                val value = p1 as Double
                val isReset = p2 as Boolean
                val viewModel = target as ElevationViewModel
                // Relative share of the value above the base level; zero when reset or below it.
                val ratio = if (!isReset) {
                    val base = viewModel.baseValue
                    if (!(value < base)) (value - base) / value else 0.0
                } else {
                    0.0
                }
                return ratio
            }

            20 -> {
                val bundle = p2 as Bundle
                val adapter = target as ResultAdapter
                val filePath = bundle.getString("filePath")
                // A photo result is built only when both a file path and a Long style id are
                // present. Otherwise the adapter is not called and additionalArgs is never read.
                val file = if (filePath != null) File(filePath) else null
                val styleId = bundle.get("styleId") as? Long
                if (file != null && styleId != null) {
                    val photoResult = PhotoResult(file, styleId)
                    val additionalArgs = bundle.get("additionalArgs") as? Bundle
                        ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null")
                    adapter.invoke(photoResult, additionalArgs)
                }
                return Unit
            }

            21 -> {
                val problemView = p2 as LocationProblemView
                val fragment = target as LocationFragment
                val problem = problemView.type
                // The view model receives the problem type first, and the analytics event is
                // logged afterwards.
                fragment.viewModel.onAction(problem)
                // Maps the problem type's ordinal to an event name, covering ordinals 0 through 4.
                // Any further ordinal throws IllegalBranchException, so a new problem type needs a
                // name added here.
                val eventName = when (problem.ordinal) {
                    0 -> "FixNoLocationPermissionClick"
                    1 -> "NoPreciseLocationPermission"
                    2 -> "FixGpsDisabledClick"
                    3 -> "FixNoInternetConnectionClick"
                    4 -> "FixNoLocationClick"
                    else -> throw IllegalBranchException(0)
                }
                AnalyticsTracker.instance.logEvent(eventName, emptyMap())
                return Unit
            }

            22 -> {
                val action = p1 as NavAction
                val provider = target as DeferredProvider
                // Unlike the OkAction branches, this one triggers the provider only for
                // EditAction.
                if (action == EditAction) {
                    provider.invoke()
                }
                return Unit
            }

            23 -> {
                val action = p1 as NavAction
                val fragment = target as DetailsFragment
                if (action == OkAction) {
                    // On OkAction, launches a LoginCheckCoroutine bound to the fragment through
                    // the fragment's view model. Other actions do nothing.
                    fragment.getViewModel().launch(LoginCheckCoroutine(fragment))
                }
                return Unit
            }

            24 -> {
                val text = p1 as String?
                val fragment = target as LoginFragment
                // A null text is submitted as an empty string, so submit always receives a
                // non-null value.
                fragment.getViewModel().submit(text ?: "")
                return Unit
            }

            25 -> {
                val bundle = p2 as Bundle
                val callback = target as EntryFragmentCallback
                // The account entry is mandatory, and a missing or mistyped value throws
                // IllegalArgumentException.
                val account = bundle.get("account") as? MAccount
                    ?: throw IllegalArgumentException("Bundle.getValue(account) returned null")
                callback.invoke(account)
                return Unit
            }

            26 -> {
                val bundle = p2 as Bundle
                val callback = target as EntryFragmentCallback
                // Repeats the previous branch exactly: the account is required and forwarded to
                // the EntryFragmentCallback.
                val account = bundle.get("account") as? MAccount
                    ?: throw IllegalArgumentException("Bundle.getValue(account) returned null")
                callback.invoke(account)
                return Unit
            }

            27 -> {
                @Suppress("UNCHECKED_CAST")
                val filters = p1 as Set<Filter>
                val units = p2 as MeasurementUnits
                val viewModel = target as FilterViewModel
                val formatter = viewModel.filterFormatter
                val distanceUnit = units.distanceUnit
                val altitudeUnit = units.altitudeUnit
                val context = formatter.context
                val dateFromPlaceholder = context.getString(R.string.filter_pick_date_from)
                val dateToPlaceholder = context.getString(R.string.filter_pick_date_to)
                // Starts from a state with empty texts, the two date placeholders, both flags
                // false and the full filter set. Each filter then overwrites only the fields it
                // owns.
                var state = SearchFilter("", "", "", "", dateFromPlaceholder, dateToPlaceholder, "", false, false, filters)
                // Filters are folded in set iteration order. Only one filter of each kind is
                // expected, because a later filter of the same kind would replace an earlier one's
                // fields.
                for (filter in filters) {
                    state = when (filter) {
                        is Distance -> {
                            val min = filter.start
                            val fromText = if (min != null) {
                                // The stored minimum is treated as meters and converted into the
                                // chosen distance unit before formatting. A null bound leaves its
                                // field empty.
                                DistanceUnit.Meter.format(DistanceUnit.Meter.convert(min.toDouble(), distanceUnit), false)
                            } else {
                                ""
                            }
                            val max = filter.end
                            val toText = if (max != null) {
                                DistanceUnit.Meter.format(DistanceUnit.Meter.convert(max.toDouble(), distanceUnit), false)
                            } else {
                                ""
                            }
                            state.copy(distanceFrom = fromText, distanceTo = toText)
                        }

                        // Photo and notification filters only switch their flags on. Their absence
                        // leaves the initial false values.
                        ContainsPhoto -> state.copy(hasToContainPhoto = true)

                        ContainsNotification -> state.copy(hasToContainNotification = true)

                        is ContainsPhrase -> state.copy(search = filter.phrase)

                        is Altitude -> {
                            val min = filter.start
                            val fromText = if (min != null) {
                                // The altitude bounds follow the same path as distance but use the
                                // altitude unit, so both can show different units.
                                DistanceUnit.Meter.format(DistanceUnit.Meter.convert(min.toDouble(), altitudeUnit), false)
                            } else {
                                ""
                            }
                            val max = filter.end
                            val toText = if (max != null) {
                                DistanceUnit.Meter.format(DistanceUnit.Meter.convert(max.toDouble(), altitudeUnit), false)
                            } else {
                                ""
                            }
                            state.copy(altitudeFrom = fromText, altitudeTo = toText)
                        }

                        is FromDate -> {
                            // A missing start or end falls back to the same placeholder text used
                            // in the initial state.
                            val fromText = filter.start?.toString() ?: context.getString(R.string.filter_pick_date_from)
                            val toText = filter.end?.toString() ?: context.getString(R.string.filter_pick_date_to)
                            state.copy(dateFrom = fromText, dateTo = toText)
                        }
                    }
                }
                // Returns the folded state. With an empty set, the result is just the initial
                // placeholders and false flags.
                return state
            }

            28 -> {
                val action = p1 as NavAction
                val callback = target as BooleanCallback
                // The callback receives true only for OkAction.
                callback.invoke(action == OkAction)
                return Unit
            }

            else -> {
                // Every other caseIndex, including negative numbers or numbers above 28, behaves
                // like branch 28: it reduces the action to a boolean for a BooleanCallback.
                val action = p1 as NavAction
                val callback = target as BooleanCallback
                callback.invoke(action == OkAction)
                return Unit
            }
        }
    }

}
