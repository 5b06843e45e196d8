// STAND-IN for a kotlin.time duration holder (obfuscated Ha.a_2), not among this build's libraries; only what CompatHolder calls.
package Ha

class a_2(@JvmField val value: Long) {
    companion object {
        /** The load timeout of a full-screen ad, in ms. */
        @JvmField val b: Long = 30_000L

        /** [duration] as an ISO-8601 text. */
        @JvmStatic
        fun k(duration: kotlin.time.Duration): String = duration.toIsoString()
    }
}
