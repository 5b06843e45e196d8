package app.auth2

/**
 * The name ReferrerHandler gives the install referrer client's setup listener (served installreferrer library).
 */
typealias ClientListener = com.android.installreferrer.api.InstallReferrerStateListener
