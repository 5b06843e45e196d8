/*
 * Loads and shows full-screen ads of three kinds through one class, with the kind fixed by the
 * constructor used: 0 for interstitial, 1 for rewarded interstitial and 2 for rewarded. load picks
 * the ad unit id for the kind, using the built-in id only in test mode. For manager requests it
 * either queues the load on a background executor or loads on the calling thread. Results come
 * back through AdLoadCallback or InterstitialLoadCallback into handleResult. show and
 * attachContentCallback cast the ad by the same kind, so the ad passed in must come from this
 * loader's own load.
 */
package ads

import G1.v_2

import L6.X_2
import L6.Y0_2
import L6.e1_2
import L6.q_2

import adcore.AdLoaderBase
import adstate.LoadRequest
import adstate.ManagerLoadRequest
import adstate.StandardLoadRequest
import app.ads2.AdsManager
import gates.RewardedGate
import listeners.EarnedRewardListener

import android.os.RemoteException

import app.main.o_2
import app.main.p_2

import g6.f_2

import app.fragment.F_2

import t8.u0_2

import app.billing.n_2

class AdLoader : AdLoaderBase {

    /**
     * Each constructor sets timeout from the same Ha.a_2.b, so all kinds share one value.
     */
    override fun loadTimeout(): Long = timeout

    // Interstitial
    constructor(
        contentCallback: u0_2,
        onResult: (X5.k_2?) -> Unit
    ) : super(contentCallback, onResult) {
        kind = 0
        timeout = Ha.a_2.b
        // Only an interstitial StandardLoadRequest reports to this listener; a ManagerLoadRequest
        // reports to loadCallback instead.
        listener = InterstitialLoadCallback(this)
        loadCallback = AdLoadCallback(this, 0)
    }

    // Rewarded interstitial
    constructor(
        contentCallback: u0_2,
        onResult: (X5.k_2?) -> Unit,
        listener: RewardedGate
    ) : super(
        contentCallback,
        onResult
    ) {
        kind = 1
        this.listener = listener
        timeout = Ha.a_2.b
        loadCallback = AdLoadCallback(this, 1)
    }

    // Rewarded
    constructor(
        contentCallback: u0_2,
        onResult: (X5.k_2?) -> Unit,
        listener: RewardedGate,
        marker: Byte
    ) : super(contentCallback, onResult) {
        // marker only selects this overload and its value is never read; kind 2 takes the else
        // branches of load, show and attachContentCallback.
        kind = 2
        this.listener = listener
        timeout = Ha.a_2.b
        // The callback gets 3, not 2, because in AdLoadCallback 2 means an AppOpenAdLoader
        // delegate; 3 takes its else branch, which casts to AdLoader and Y0_2 as the rewarded path
        // needs.
        loadCallback = AdLoadCallback(this, 3)
    }

    /**
     * Set by the constructors to 0, 1 or 2; for the rewarded kind it differs from the number
     * passed to AdLoadCallback.
     */
    val kind: Int
    val timeout: Long
    /**
     * Only the interstitial StandardLoadRequest path reads this, casting it to
     * InterstitialLoadCallback; for the other kinds it holds the RewardedGate passed in.
     */
    val listener: Any
    val loadCallback: n2.a_2 // Dispatches on kind inside AdLoadCallback

    /**
     * A request that is neither a ManagerLoadRequest nor a StandardLoadRequest matches no branch,
     * so nothing loads and no result is reported.
     */
    override fun load(request: LoadRequest) {
        val callback = loadCallback
        when (kind) {
            0 -> {
                // Sample ad unit, replaced by the configured one outside test mode
                var adUnitId = "ca-app-pub-3940256099942544/1033173712"
                when (request) {
                    is ManagerLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        // Outside test mode a missing configured id throws
                        // IllegalArgumentException from requireNotNull instead of falling back to
                        // the built-in id.
                        if (!config.isTestMode()) {
                            adUnitId = requireNotNull(config.settings.interstitialId)
                        }
                        // These calls run before the load path is chosen, so they apply to both
                        // the background and the UI-thread load.
                        n_2.k(context, "Context cannot be null.")
                        val interstitialCallback = callback as AdLoadCallback
                        n_2.k(interstitialCallback, "LoadCallback cannot be null.")
                        n_2.e("#008 Must be called on the main UI thread.")
                        L6.n_2.a(context)
                        // The load is queued on g6.c_2.b and the method returns only when both
                        // flags read true; otherwise it falls through to the direct load below.
                        if (q_2.i.h() as Boolean) {
                            if (o_2.d.c.a(L6.n_2.s) as Boolean) {
                                // A null request is passed here, as in the direct load below,
                                // because a manager request carries no ad request.
                                g6.c_2.b.execute(G0.l_2(context, adUnitId, null, interstitialCallback, 4))
                                return
                            }
                        }
                        // On the UI-thread path the ad is built and loaded directly; this request
                        // type holds no request, as on the background path.
                        X_2(context, adUnitId).a(null, interstitialCallback)
                    }
                    is StandardLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        if (!config.isTestMode()) {
                            adUnitId = requireNotNull(config.settings.interstitialId)
                        }
                        // Unlike every other path, this one passes request.adRequest and the
                        // listener rather than loadCallback, so results arrive through
                        // InterstitialLoadCallback.
                        h6.a_2.a(context, adUnitId, request.adRequest, listener as InterstitialLoadCallback)
                    }
                }
            }
            1 -> {
                var adUnitId = "ca-app-pub-3940256099942544/5354046379"
                // Cast once here because both request branches of this kind pass it to the SDK.
                val rewardedCallback = callback as AdLoadCallback
                when (request) {
                    is ManagerLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        if (!config.isTestMode()) {
                            adUnitId = requireNotNull(config.settings.rewardedInterstitialId)
                        }
                        n_2.k(context, "Context cannot be null.")
                        n_2.k(rewardedCallback, "LoadCallback cannot be null.")
                        n_2.e("#008 Must be called on the main UI thread.")
                        L6.n_2.a(context)
                        if (q_2.j.h() as Boolean) {
                            if (o_2.d.c.a(L6.n_2.s) as Boolean) {
                                g6.c_2.b.execute(G0.l_2(context, adUnitId, null, rewardedCallback, 20))
                                return
                            }
                        }
                        // Manager requests carry no ad request, so null is passed; the Standard
                        // branch below passes adRequest.a.
                        e1_2(context, adUnitId).a(null, rewardedCallback)
                    }
                    is StandardLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        if (!config.isTestMode()) {
                            adUnitId = requireNotNull(config.settings.rewardedInterstitialId)
                        }
                        n_2.k(context, "Context cannot be null.")
                        val adRequest = request.adRequest
                        n_2.k(rewardedCallback, "LoadCallback cannot be null.")
                        n_2.e("#008 Must be called on the main UI thread.")
                        L6.n_2.a(context)
                        if (q_2.j.h() as Boolean) {
                            if (o_2.d.c.a(L6.n_2.s) as Boolean) {
                                // The Standard path queues through v_2 with the request, while the
                                // Manager path uses G0.l_2 with null.
                                g6.c_2.b.execute(v_2(context, adUnitId, adRequest, rewardedCallback, 10))
                                return
                            }
                        }
                        e1_2(context, adUnitId).a(adRequest.a, rewardedCallback)
                    }
                }
            }
            else -> {
                var adUnitId = "ca-app-pub-3940256099942544/5224354917"
                val rewardedCallback = callback as AdLoadCallback
                when (request) {
                    is ManagerLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        if (!config.isTestMode()) {
                            // Same rule as the other kinds: outside test mode, a missing
                            // rewardedId throws instead of falling back to the built-in id.
                            adUnitId = requireNotNull(config.settings.rewardedId)
                        }
                        n_2.k(context, "Context cannot be null.")
                        n_2.k(rewardedCallback, "LoadCallback cannot be null.")
                        n_2.e("#008 Must be called on the main UI thread.")
                        L6.n_2.a(context)
                        if (q_2.j.h() as Boolean) {
                            if (o_2.d.c.a(L6.n_2.s) as Boolean) {
                                f_2.d("Loading on background thread")
                                g6.c_2.b.execute(G0.l_2(context, adUnitId, null, rewardedCallback, 19))
                                return
                            }
                        }
                        f_2.d("Loading on UI thread")
                        Y0_2(context, adUnitId).a(null, rewardedCallback)
                    }
                    is StandardLoadRequest -> {
                        val context = AdsManager.context()
                        val config = AdsManager.config()
                        if (!config.isTestMode()) {
                            adUnitId = requireNotNull(config.settings.rewardedId)
                        }
                        n_2.k(context, "Context cannot be null.")
                        val adRequest = request.adRequest
                        n_2.k(rewardedCallback, "LoadCallback cannot be null.")
                        n_2.e("#008 Must be called on the main UI thread.")
                        L6.n_2.a(context)
                        if (q_2.j.h() as Boolean) {
                            if (o_2.d.c.a(L6.n_2.s) as Boolean) {
                                g6.c_2.b.execute(v_2(context, adUnitId, adRequest, rewardedCallback, 9))
                                return
                            }
                        }
                        f_2.d("Loading on UI thread")
                        Y0_2(context, adUnitId).a(adRequest.a, rewardedCallback)
                    }
                }
            }
        }
    }

    /**
     * Kind 0 shows the ad directly; the rewarded kinds first install an EarnedRewardListener on
     * the ad's content, then call v and i0 only if the ad's a field is non-null.
     */
    override fun show(ad: Any, activity: F_2) {
        when (kind) {
            0 -> {
                val interstitialAd = ad as h6.a_2
                interstitialAd.b(activity)
            }
            1 -> {
                val rewardedInterstitialAd = ad as e1_2
                val rewardListener = EarnedRewardListener(1, this)
                val content = rewardedInterstitialAd.c
                content.i = rewardListener
                val service = rewardedInterstitialAd.a
                if (service != null) {
                    try {
                        // Order matters: the content carrying the new listener goes to v before i0
                        // receives the wrapped activity.
                        service.v(content)
                        service.i0(F6.d_2(activity))
                    } catch (e: RemoteException) {
                        // The exception is passed to f_2.i and not rethrown, so show returns
                        // normally.
                        f_2.i(e)
                    }
                }
            }
            else -> {
                val rewardedAd = ad as Y0_2
                // This branch passes 5 where the rewarded-interstitial branch passes 1; both pass
                // this loader.
                val rewardListener = EarnedRewardListener(5, this)
                val content = rewardedAd.c
                content.i = rewardListener
                val service = rewardedAd.a
                if (service != null) {
                    try {
                        service.v(content)
                        service.i0(F6.d_2(activity))
                    } catch (e: RemoteException) {
                        f_2.i(e)
                    }
                }
            }
        }
    }

    /**
     * An interstitial needs the X_2 cast to reach its service and to wrap the callback in p_2, and
     * a null service silently skips it; the rewarded kinds just store the callback on the ad's
     * content.
     */
    override fun attachContentCallback(ad: Any, contentCallback: u0_2) {
        when (kind) {
            0 -> {
                val interstitialAd = ad as h6.a_2
                val impl = interstitialAd as X_2
                try {
                    val service = impl.c
                    service?.B0(p_2(contentCallback))
                } catch (e: RemoteException) {
                    f_2.i(e)
                }
            }

            1 -> (ad as e1_2).c.h = contentCallback
            else -> (ad as Y0_2).c.h = contentCallback
        }
    }
}
