package app.billing.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A paywall feature's icon: the drawable resource [resId].
 */
@Parcelize
data class IconInfo(val resId: Int) : Parcelable
