package app.ticker

/** Hears a ticker's ticks. */
interface OnTickListener

/** A ticker: the listeners it tells of each tick. */
class Ticker {
    val listeners = mutableSetOf<OnTickListener>()
}
