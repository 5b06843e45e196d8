/*
 * Turns the billing client's callback-style connection setup into a suspending call.
 * awaitConnection returns at once when the client is ready. Otherwise it parks a listener and
 * starts a connection. onBillingSetupResult later turns the setup outcome into a Result and hands
 * it to every parked listener. billingClient and purchaseRequest must be assigned before
 * awaitConnection runs, because both are cast to non-null types.
 */
package app.billing

import app.auth2.PendingTask
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.LinkedHashSet
import kotlin.coroutines.resume

class PurchaseSetupWaiter {
    var purchaseRequest: PendingTask? = null
    var pendingListeners: LinkedHashSet<(Result<BillingClient>) -> Unit> = LinkedHashSet()
    var billingClient: BillingClient? = null

    companion object {
        @JvmStatic
        fun onBillingSetupResult(
            waiter: PurchaseSetupWaiter,
            billingResult: BillingResult?
        ) {
            // Success needs all three conditions: a non-null result, response code 0 and a ready
            // client; code 0 with a client that is not ready still gives a failure.
            val result: Result<BillingClient> =
                if (billingResult != null && billingResult.responseCode == 0 &&
                    (waiter.billingClient as BillingClient).isReady()
                ) {
                    Result.success(waiter.billingClient as BillingClient)
                } else {
                    // A null billingResult becomes an Error named after the disconnect; otherwise
                    // the result's text is the message of an IllegalStateException.
                    val cachedValue: Throwable =
                        billingResult?.let { IllegalStateException(it.toString()) }
                            ?: Error("BillingServiceDisconnected")
                    Result.failure(cachedValue)
                }
            val it = waiter.pendingListeners.iterator()
            while (it.hasNext()) {
                it.next().invoke(result)
            }
            // Clearing after notifying means each listener runs once per outcome, and the next
            // wait starts with an empty set.
            waiter.pendingListeners.clear()
        }
    }

    suspend fun awaitConnection(): Result<BillingClient> {
        val client = billingClient as BillingClient
        if (client.isReady()) {
            return Result.success(client)
        }

        // The parked listener resumes this coroutine with whatever Result onBillingSetupResult
        // passes, failure included.
        return suspendCancellableCoroutine<Result<BillingClient>> { cont ->
            pendingListeners.add { res ->
                cont.resume(res)
            }

            // Start connecting unless a connection attempt is already in progress.
            val shouldStart = client.connectionState != 1
            if (shouldStart) {
                client.startConnection(purchaseRequest as PendingTask)
            }
        }
    }
}
