package app.billing.model

import android.os.Parcelable

/**
 * One premium feature the paywall lists, a BaseData row. The list reaches the feature screen in its
 * arguments ("features"), so a feature is Parcelable.
 */
interface SubscriptionFeature : Parcelable {
    /** The feature's name, its one-line description and its icon, as its row shows them. */
    val label: String
    val description: String
    val icon: IconInfo
}
