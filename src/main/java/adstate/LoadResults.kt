package adstate

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

/** A loaded ad, as the network gave it. */
class AdSuccess(val ad: Any)

/** A load the network answered with [error] (no fill among them). */
class AdFailure(val error: LoadAdError)

/** How a full-screen ad is asked for. */
sealed class LoadRequest

/** A request to the ad network with [adRequest]. */
class StandardLoadRequest(val adRequest: AdRequest) : LoadRequest()

/** A request through the network's ad manager. */
class ManagerLoadRequest : LoadRequest()
