package screen

/**
 * A view component known by its [name], e.g. the tutorial "FrontViewTutorial".
 */
class NamedViewComponent(val name: String) : ViewComponent
