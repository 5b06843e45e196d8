package i0

/**
 * The obfuscated name of Picasso's image-load Callback (onSuccess, onError), which CompatHolder
 * implements for ViewUtils' image loads.
 */
typealias i_2 = com.squareup.picasso.Callback
