package Z2

/** Told that a view was clicked. */
interface ClickCallback {
    operator fun invoke()
}
