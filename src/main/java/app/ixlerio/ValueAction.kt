package app.ixlerio

/**
 * What [IxleRioFragment] does with its view model's state values: the screen shows nothing of the
 * state, so [CapiChromiumMoveValue] only takes the value (observing keeps the state live while the
 * fragment is there).
 */
object ValueAction {
    val CapiChromiumMoveValue: (Any?) -> Unit = {}
}
