package app.ads.model

import app.fragment.Context2
import com.google.android.gms.ads.AdError

/** Where an ad loader's full-screen ad can show: an activity, or why there is none. */
sealed class AdHostState

class AdHostReady(val activity: Context2) : AdHostState()

class AdHostFailure(val error: AdError) : AdHostState()
