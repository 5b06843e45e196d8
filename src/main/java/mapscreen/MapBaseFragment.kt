package mapscreen

import frontscreen.ViewModelFragment

/**
 * The base of the map screen: the app's screen fragment showing a view model [VM].
 */
typealias MapBaseFragment<VM> = ViewModelFragment<VM>
