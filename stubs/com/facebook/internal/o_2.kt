// STAND-IN for the Facebook SDK's feature check callback (FeatureManager.Callback), which these machines
// lack: it is told whether a feature is on.
package com.facebook.internal

interface o_2 {
    fun e(enabled: Boolean)
}
