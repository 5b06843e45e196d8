package referrerclient

/**
 * The name ReferrerHandler gives the Play install referrer client (served installreferrer library).
 */
typealias ReferrerClient = com.android.installreferrer.api.InstallReferrerClient
