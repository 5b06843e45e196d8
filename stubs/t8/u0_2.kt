// STAND-IN for two classes R8 filed as t8.u0_2: the Google Mobile Ads SDK's FullScreenContentCallback
// (the ad network: what a shown ad tells of its end), and WorkManager's EnqueueRunnable.addToDatabase
// step (its static b: enqueues a continuation's work in the database; nothing is stored here).
package t8

open class u0_2 {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(error: X5.a_2) {}

    companion object {
        @JvmStatic
        fun b(database: a2.WorkDatabase, configuration: Any, continuation: a2.n_2) {}
    }
}
