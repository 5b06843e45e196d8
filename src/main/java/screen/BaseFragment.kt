package screen

import androidx.fragment.app.Fragment

/**
 * Base of the app's plain screen fragments (those without a view model): each tells which view
 * component it shows.
 */
abstract class BaseFragment : Fragment() {
    abstract val mainViewComponent: ViewComponent
}
