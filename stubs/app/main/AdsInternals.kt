// STAND-IN for Google Mobile Ads SDK internals filed under app.main (the ad network): its flag
// reader (o_2.d.c) and the wrapper of a full-screen content callback (p_2).
package app.main

object o_2 {
    class Reader {
        fun a(flag: Any?): Any = false
    }

    class Flags {
        @JvmField val c = Reader()
    }

    @JvmField val d = Flags()
}

class p_2(val callback: t8.u0_2)
