package app.billing

import android.content.Context
import app.billing.model.IconInfo
import app.billing.model.PremiumFeature
import billing.SubscriptionGroup
import com.melralor.gps.location.R

/**
 * What the app hands the billing library: its one subscription group (0), the monthly and the
 * yearly premium, and what premium unlocks (the ads, export and import, the notification limit, the
 * Bluetooth receiver, the cloud sync).
 */
object PremiumFeatures {
    fun groups(context: Context): Map<Int, SubscriptionGroup> {
        val features = listOf(
            R.string.billing_feature_no_ads to R.string.billing_feature_no_ads_description,
            R.string.billing_feature_export to R.string.billing_feature_export_description,
            R.string.billing_feature_notifications to R.string.billing_feature_notifications_description,
            R.string.billing_feature_bluetooth to R.string.billing_feature_bluetooth_description,
            R.string.billing_feature_sync to R.string.billing_feature_sync_description,
        ).map { (label, description) ->
            PremiumFeature(context.getString(label), context.getString(description), IconInfo(R.drawable.billing_feature_icon))
        }
        return mapOf(0 to SubscriptionGroup("gps_location_premium_monthly", "gps_location_premium_yearly", features))
    }
}
