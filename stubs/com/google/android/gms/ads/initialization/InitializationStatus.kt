// STAND-IN for the Google Mobile Ads SDK's initialization status (ad network): each adapter's state.
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

class AdapterStatus(val initializationState: State, val description: String, val latency: Int) {
    enum class State { NOT_READY, READY }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
