// STAND-IN for Google Mobile Ads' rewarded-ad creator binder (IRewardedAdCreator), which these machines
// lack: the proxy over a remote binder that app.crashreport.VariantHandler builds. No ad is created.
package ads

import android.os.IBinder
import android.os.IInterface

/** A remote rewarded-ad creator over [remote], under [descriptor]. */
class RewardedAdCreatorProxy(private val remote: IBinder, val descriptor: String, val kind: Int) : IInterface {
    override fun asBinder(): IBinder = remote
}
