package app.billing.model

import android.os.Parcelable

/**
 * One premium feature the paywall lists, a BaseData row. The list reaches the feature screen in its
 * arguments ("features"), so a feature is Parcelable.
 */
interface SubscriptionFeature : Parcelable
