// STAND-IN for the Facebook SDK's features (FeatureManager.Feature), which these machines lack: the two
// that the crash reporting checks.
package com.facebook.internal

enum class p_2 {
    FensaTix,
    ThreadCheck,
}
