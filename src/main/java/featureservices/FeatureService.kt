package featureservices

import common.BillingManager

/**
 * The paid features a screen of saved locations checks (SavedFragment.featureService): whether the
 * premium purchase is owned ([billing]).
 */
class FeatureService(val billing: BillingManager)
