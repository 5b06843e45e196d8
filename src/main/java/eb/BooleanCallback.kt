package eb

/** Told a yes or no, e.g. whether a dialog was confirmed. */
interface BooleanCallback {
    operator fun invoke(value: Boolean)
}
