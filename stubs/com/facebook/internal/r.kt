// STAND-IN for the Facebook SDK's feature manager (FeatureManager.isEnabled), which these machines lack:
// every feature is off.
package com.facebook.internal

object r {
    /** False: [feature] is off. */
    @JvmStatic
    fun b(feature: p_2): Boolean = false
}
