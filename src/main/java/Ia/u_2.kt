package Ia

/**
 * The obfuscated name of the Maps SDK's RuntimeRemoteException (a remote call's failure rethrown
 * unchecked).
 */
typealias u_2 = com.google.android.gms.maps.model.RuntimeRemoteException
