/*
 * Reports whether the device runs API level 35 or later, or a pre-release API 34 build whose
 * codename sorts at or after VanillaIceCream.
 */
package os.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

abstract class PlatformVersion {
	
	companion object {

		init {
			val i = Build.VERSION.SDK_INT
			if (i >= 30) {
				SdkExtensions.getExtensionVersion(30)
			}
			if (i >= 30) {
				SdkExtensions.getExtensionVersion(31)
			}
			if (i >= 30) {
				SdkExtensions.getExtensionVersion(33)
			}
			if (i >= 30) {
				SdkExtensions.getExtensionVersion(1000000)
			}
		}
		
		@JvmStatic
		fun isVanillaIceCreamOrLater(): Boolean {
			val i = Build.VERSION.SDK_INT
			// Codenames compare alphabetically in upper case: on API 34, "UpsideDownCake" is
			// false, "VanillaIceCream" is true, and "REL" is false.
			return (i >= 35) || ((i >= 34) && ("REL" != Build.VERSION.CODENAME && Build.VERSION.CODENAME.uppercase(Locale.ROOT).compareTo("VanillaIceCream".uppercase(
				Locale.ROOT)) >= 0))
		}    
    }
}
