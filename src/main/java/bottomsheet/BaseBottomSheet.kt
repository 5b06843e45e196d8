package bottomsheet

import android.os.Bundle
import android.view.View
import app.firebase.analytics.AnalyticsHost
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets. The sheet is tracked as the screen [screenName] when created;
 * views given the sheet as click listener report their id to [onViewClick]; [close] dismisses it.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    abstract val screenName: String

    abstract fun onViewClick(viewId: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHost.instance.trackScreen(this, screenName)
    }

    override fun onClick(v: View) {
        onViewClick(v.id)
    }

    fun close() {
        dismiss()
    }
}
