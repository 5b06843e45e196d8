// STAND-IN for an R8-synthesized helper class (filed under an AndroidX package): the name of a
// barcode format given as its position in ZXing's BarcodeFormat counted from 1; and its string
// concatenation (the data-binding mappers' messages).
package androidx.core.location.altitude.impl.proto

import com.google.zxing.BarcodeFormat

object J {
    @JvmStatic
    fun z(format: Int): String = BarcodeFormat.values()[format - 1].name

    /** [prefix] followed by [value], as R8 joins a message with a value. */
    @JvmStatic
    fun l(value: Any?, prefix: String): String = prefix + value
}
