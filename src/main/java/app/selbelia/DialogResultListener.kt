/*
 * Turns a dialog's action and result bundle into one value for callback, chosen by kind. Kind 0
 * passes the SavedLocationData under "routing_data" and kind 1 the "mMode" session, both only for
 * OkAction. Any other kind ignores the action and builds a date when "okClick" is true.
 */
package app.selbelia

import android.os.Bundle
import app.auth3.SessionParcelable
import app.dialog2.NavAction
import app.dialog2.OkAction
import app.location.SavedLocationData
import kotlinx.datetime.LocalDate
import functions.BinaryFunction
import java.time.Month

internal class DialogResultListener(
    private val kind: Int,
    private val callback: Function1<Any?, Any?>,
) : BinaryFunction {
    override fun invoke(a: Any?, b: Any?): Any? {
        val action = a as NavAction
        val args = b as Bundle

        if (kind == 0) {
            if (action == OkAction) {
                callback(args.getValue<SavedLocationData>("routing_data"))
            }
            return Unit
        }

        if (kind != 1) {
            // Month.ordinal counts from zero, so a result of MARCH (ordinal 2) becomes month 3 in
            // the LocalDate.
            if (args.get("okClick") as? Boolean == true) {
                callback(
                    LocalDate(
                        args.getValue<Int>("year"),
                        args.getValue<Month>("month").ordinal + 1,
                        args.getValue<Int>("dayOfMonth"),
                    )
                )
            }
            return Unit
        }

        if (action == OkAction) {
            callback(args.getValue<SessionParcelable>("mMode"))
        }
        return Unit
    }
}
