package combining

/**
 * The two-flow transform of the map's view model (MapViewModelImpl.selectionState, kind 1): the
 * locations to draw paired with the shown location.
 */
class PairTransforms(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
}
