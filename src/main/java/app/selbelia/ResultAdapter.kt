/*
 * Reshapes two-argument dialog results into the arguments the wrapped callback expects, chosen by
 * kind. Each branch casts its inputs and reads bundle entries with getValue, which throws when a
 * key is missing or holds another type. Each branch returns Unit.
 */
package app.selbelia

import android.os.Bundle
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.draw.PhotoResult
import app.interop.InteropUtils
import app.location.LocationData
import app.location.SavedLocationData
import functions.BinaryFunction

internal class ResultAdapter(
    private val callback: BinaryFunction,
    private val kind: Int,
) : BinaryFunction {
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        0 -> run {
            callback(
                a as PhotoResult,
                (b as Bundle).getValue<LocationData>("routing_data"),
            )
            Unit
        }
        // Takes a picked index and a bundle, and calls back with the list under "routing_data"
        // first and the index second.
        1 -> run {
            val index = a as Int
            callback(
                (b as Bundle).getValue<List<*>>("routing_data"),
                index,
            )
            Unit
        }
        // Only notificationRadius is replaced in the location's params; a null radius is copied in
        // as null.
        2 -> run {
            val bundle = a as Bundle
            val rawRadius = b as Double?
            val savedLocationData = bundle.getValue<SavedLocationData>("routing_data")

            callback.invoke(
                savedLocationData,
                InteropUtils.toLocationDataParams(savedLocationData).copy(
                    notificationRadius = rawRadius,
                ),
            )
            Unit
        }
        // Splits a raw fragment result into the action stored under "baseDialogAction" and the
        // same whole bundle.
        3 -> run {
            val bundle = b as Bundle
            callback(bundle.getValue<NavAction>("baseDialogAction"), bundle)
            Unit
        }
        4 -> run {
            val action = a as NavAction
            val args = b as Bundle
            callback(action, args.getValue<Bundle>("additionalArgs"))
            Unit
        }
        else -> run {
            val action = a as NavAction
            val args = b as Bundle
            if (action == OkAction) {
                callback(
                    args.getString("text"),
                    args.getValue<Bundle>("additionalArgs"),
                )
            }
            Unit
        }
    }
}

/** Reads a value of the given type, failing when it is missing or of another type. */
internal inline fun <reified T : Any> Bundle.getValue(key: String): T =
    get(key) as? T ?: throw IllegalArgumentException("Bundle.getValue($key) returned null")
