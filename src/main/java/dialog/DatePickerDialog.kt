package dialog

import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import app.dialog2.NavAction
import app.dialog2.OkAction
import java.time.Month

/**
 * Picks a date. The arguments "year", "month" (a [Month]) and "dayOfMonth" give the start date;
 * the result carries the picked date under the same keys and "okClick", true when confirmed.
 */
class DatePickerDialog : DialogFragment() {

    private var picker: DatePicker? = null

    override fun createDialogConfig(): DialogConfig =
        DialogConfig(
            title = null,
            message = null,
            positiveText = getString(android.R.string.ok),
            negativeText = getString(android.R.string.cancel),
        )

    override fun createContentView(activity: FragmentActivity): View? {
        val args = requireArguments()
        val month = args.getSerializable("month") as Month
        val datePicker = DatePicker(activity)
        // DatePicker counts months from 0, Month from JANUARY = 1.
        datePicker.updateDate(args.getInt("year"), month.value - 1, args.getInt("dayOfMonth"))
        picker = datePicker
        return datePicker
    }

    override fun buildResult(action: NavAction): Bundle {
        val result = requireArguments()
        picker?.let {
            result.putInt("year", it.year)
            result.putSerializable("month", Month.of(it.month + 1))
            result.putInt("dayOfMonth", it.dayOfMonth)
        }
        result.putBoolean("okClick", action == OkAction)
        return result
    }

    fun showWithOwner(manager: FragmentManager, owner: LifecycleOwner, tag: String) {
        show(manager, owner, tag)
    }
}
