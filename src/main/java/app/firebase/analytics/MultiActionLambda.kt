/*
 * Runs one of four callback bodies picked by type. Each body casts the three captured values and
 * the argument to the types it needs, so any other types throw ClassCastException. The bodies
 * store a user data value, store a remote config value, draw compass tick lines, or fill an export
 * element.
 */
package app.firebase.analytics

import android.graphics.Canvas
import app.billing.BillingManager
import app.compass.CompassLayoutParams
import app.export2.ExportData
import app.export2.KmlGpxFormat
import app.datastore.PreferencesEditor
import app.mapper.ExportMapper
import app.remoteconfig.RemoteConfigStore
import app.util.CommonUtils
import app.xml.ElementWriter
import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView
import org.w3c.dom.Element
import java.util.ArrayList
import java.util.UUID

// Shared body for several small callbacks; `type` selects which one runs.
class MultiActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val type: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val r = first as IssueReporter
                val k = second as String
                val v = third as String
                // The argument must be a PreferencesEditor, and the value is stored under prefix
                // plus key passed through d0.
                p1 as PreferencesEditor
                p1.put(com.facebook.appevents.g_2.d0(r.prefix + k), v)
                val keys = r.userDataKeys
                // add returns false for a key that is already present, so the key set is written
                // back only when a new key appears.
                if (keys.add(k)) {
                    p1.put(r.userDataKey, keys)
                }
            }

            1 -> {
                val r = first as RemoteConfigStore
                val k = second as String
                val v = third as String
                p1 as PreferencesEditor
                // The value is stored under whatever key keyFor gives, and no list of keys is
                // kept.
                p1.put(r.keyFor(k), v)
            }

            2 -> {
                val canvas = first as Canvas
                val view = second as CompassView
                val layoutParams = third as CompassLayoutParams
                CompassView.INITIAL_VALUE
                // The argument is cast to Int and passed with the layout params to
                // computeTickEnds; the lines it returns are drawn with the marker paint.
                canvas.drawLines(
                    view.computeTickEnds(
                        layoutParams,
                        p1 as Int,
                        0.7f
                    ),
                    view.markerStrokePaint
                )
            }

            else -> {
                // Any type other than 0, 1 or 2 runs this branch, so the captured values must be
                // ExportData, KmlGpxFormat and an ArrayList.
                val data = first as ExportData
                val format = second as KmlGpxFormat
                val items = third as ArrayList<*>
                p1 as Element
                val name = data.name
                // A missing name is written as "-".
                CommonUtils.appendTextElement(p1, "name", name ?: "-")
                val storage = format.storage
                // A new random id is made on each call, so repeated calls build records with
                // different ids.
                val id = UUID.randomUUID().toString()
                val record = ExportMapper.toRecord(data, id)
                CommonUtils.appendTextElement(
                    p1,
                    "description",
                    BillingManager.formatDescription(storage.settings.describe(record).text)
                )
                // The element is marked open only when the item list holds at most one entry; for
                // example, two items give "0".
                CommonUtils.appendTextElement(
                    p1,
                    "open",
                    (if (items.size <= 1) "1" else "0")
                )
                CommonUtils.appendTextElement(p1, "visibility", "1")
                val readDate = data.locationReadDate
                // TimeStamp is added only when a read date exists, so elements without one carry
                // no time.
                if (readDate != null) {
                    val timeStamp = p1.ownerDocument.createElement("TimeStamp")
                    p1.appendChild(timeStamp)
                    CommonUtils.appendTextElement(timeStamp, "when", readDate.toString())
                }
                CommonUtils.appendElement(p1, "Point", ElementWriter(5, data))
            }
        }
    }
}
