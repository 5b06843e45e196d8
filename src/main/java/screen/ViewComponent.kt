package screen

/**
 * The view component a [BaseFragment] shows.
 */
interface ViewComponent
