/*
 * Checks DialogResultListener, which turns a dialog's action and result bundle into one value for
 * its callback, chosen by the mode number it is built with. In mode 2 it builds a kotlinx
 * LocalDate from the year, java.time Month and day, but only when the bundle also holds okClick.
 * In mode 1 it passes the mMode entry only for OkAction.
 */
package app.selbelia

import androidx.core.os.bundleOf
import app.auth3.GoogleProvider
import app.dialog2.EditAction
import app.dialog2.OkAction
import java.time.Month
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogResultListenerTest {
    private val received = mutableListOf<Any?>()

    @Test
    fun aConfirmedDatePickGivesThatCalendarDate() {
        val listener = DialogResultListener(2, { date: Any? -> received += date })
        val picked = bundleOf("year" to 2024, "month" to Month.MARCH, "dayOfMonth" to 31)

        // The same date without okClick gives nothing, so the list below holds one entry.
        listener.invoke(EditAction, picked)
        listener.invoke(EditAction, bundleOf("okClick" to true).apply { putAll(picked) })

        // Month.MARCH arrives as month number 3.
        assertEquals(listOf(LocalDate(2024, 3, 31)), received)
    }

    @Test
    fun aLoginModePassesOnlyOnOk() {
        val listener = DialogResultListener(1, { mode: Any? -> received += mode })

        listener.invoke(EditAction, bundleOf("mMode" to GoogleProvider))
        // Only this OkAction call reaches the callback; the EditAction one above is dropped.
        listener.invoke(OkAction, bundleOf("mMode" to GoogleProvider))

        assertEquals(listOf<Any?>(GoogleProvider), received)
    }
}
