/*
 * Works as a three-argument callback whose meaning depends on kind. Kinds 0 and 1 take a name,
 * tags and a result bundle, read the location under "routing_data", and forward it to the target
 * with its location params copied to carry the new name and tags. Any other kind builds the
 * location problem rows for a ConnectivityViewModel: for each problem type the view model lists,
 * in its order, it picks a label from the reader provider and device state and a state from two
 * sets and a flag.
 */
package app.selbelia

import app.R
import android.location.LocationManager
import android.os.Bundle
import app.dialog.ConnectivityViewModel
import app.drawing.CallbackDispatcher
import app.interop.InteropUtils
import app.location.DrawInput
import app.location.DrawResultWithLocationData
import app.sync.GpsState as GpsProvider
import app.sync.LocationReaderController
import compat.ProviderChecks
import androidx.core.content.ContextCompat
import errors.IllegalBranchException
import functions.BinaryFunction
import functions.NamedTagCallback
import problems.LocationProblemType
import problems.LocationProblemView
import problems.ProblemState

internal class ProblemListBuilder(
    private val kind: Int,
    private val target: Any,
) : NamedTagCallback {
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        when (kind) {
            0 -> {
                // getValue throws IllegalArgumentException when no DrawInput is stored here; a and
                // b are copied in as name and tags even when null.
                val drawInput = (c as Bundle).getValue<DrawInput>("routing_data")
                (target as BinaryFunction).invoke(
                    drawInput,
                    InteropUtils.toLocationDataParams(drawInput).copy(
                        name = a as String?,
                        tags = b as String?,
                    ),
                )
                return Unit
            }

            // Same as kind 0 for a DrawResultWithLocationData, but the params come from its
            // locationData while the whole result is passed first, and the target must be a
            // CallbackDispatcher.
            1 -> {
                val drawResult = (c as Bundle).getValue<DrawResultWithLocationData>("routing_data")
                (target as CallbackDispatcher).invoke(
                    drawResult,
                    InteropUtils.toLocationDataParams(drawResult.locationData).copy(
                        name = a as String?,
                        tags = b as String?,
                    ),
                )
                return Unit
            }

            else -> {
                // Types in a become Good rows, types in b become Skipped rows, and c decides
                // between Fixing and Bad for all other types.
                val enabledStates = a as Set<LocationProblemType>
                val knownBadStates = b as Set<LocationProblemType>
                val unresolvedStates = c as Boolean

                val viewModel = target as ConnectivityViewModel
                val items = viewModel.collectEnabledStates()
                val result = ArrayList<LocationProblemView>()
                var stopProcessing = false

                // Problems after the first one still fixing or bad are left out.
                for (problemType in items) {
                    // Once stopProcessing is set, later types yield null before any label is
                    // computed. Example: Good, Skipped, Bad, Good gives three rows.
                    val nextItem = if (stopProcessing) null else {
                        val helper = viewModel.contextHelper
                        // Read again for each row; requireNotNull throws IllegalArgumentException
                        // when no LocationReaderController instance exists.
                        val isEnabled = requireNotNull(LocationReaderController.instance).readerParams.provider.requiresLocation()
                        val context = helper.context
                        // Labels follow ordinal position, so reordering LocationProblemType
                        // changes which text each type gets; an ordinal above 4 throws
                        // IllegalBranchException.
                        val label = when (problemType.ordinal) {
                            0 -> if (isEnabled) context.getString(R.string.location_check_location_permission) else context.getString(R.string.location_check_bluetooth_permission)
                            1 -> context.getString(R.string.location_check_precise_permission)
                            2 -> if (isEnabled) context.getString(R.string.location_check_location_services) else context.getString(R.string.location_check_bluetooth)
                            3 -> context.getString(R.string.no_internet_connection)
                            4 -> if (isEnabled) {
                                context.getString(R.string.location_check_wait_location)
                            } else {
                                val locationManager = requireNotNull(
                                    ContextCompat.getSystemService(context, LocationManager::class.java)
                                )
                                // When the provider does not require location, the waiting text
                                // depends first on the system "gps" provider being on, then on the
                                // reader provider being a GpsState; requireNotNull fails if no
                                // LocationManager is returned.
                                if (ProviderChecks.isProviderEnabled(locationManager, "gps")) {
                                    context.getString(R.string.location_check_wait_receiver)
                                } else if (requireNotNull(LocationReaderController.instance).readerParams.provider is GpsProvider) {
                                    context.getString(R.string.location_check_wait_gps)
                                } else {
                                    context.getString(R.string.location_check_wait_device)
                                }
                            }
                            else -> throw IllegalBranchException(0)
                        }

                        // Checks run in this order, so a type in both sets is Good, and c only
                        // matters for types in neither set.
                        val problemState = when {
                            enabledStates.contains(problemType) -> ProblemState.Good
                            knownBadStates.contains(problemType) -> ProblemState.Skipped
                            unresolvedStates -> ProblemState.Fixing
                            else -> ProblemState.Bad
                        }

                        stopProcessing =
                            problemState == ProblemState.Fixing ||
                                problemState == ProblemState.Bad

                        LocationProblemView(
                            labelText = label,
                            state = problemState,
                            type = problemType,
                        )
                    }

                    if (nextItem != null) {
                        result.add(nextItem)
                    }
                }

                return result
            }
        }
    }
}
