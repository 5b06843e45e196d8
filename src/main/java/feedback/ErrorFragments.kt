package feedback

import androidx.fragment.app.Fragment
import app.maps.binder.ViewUtils

/** Shows [throwable] in the error dialog with [title] as its message. */
fun Fragment.showErrorFragment(title: String, throwable: Throwable) {
    ViewUtils.showErrorFragment(this, title, throwable)
}
