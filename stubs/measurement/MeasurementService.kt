// STAND-IN for the analytics measurement service (Firebase Analytics), which is not among this
// build's libraries: only its feature flags are here, each off unless set.
package measurement

class MeasurementService(val flags: Flags = Flags()) {

    class Flags(private val enabled: Set<FeatureFlags> = emptySet()) {
        /** Whether [flag] is on; [appId] picks an app's own setting, null for the default. */
        fun isEnabled(appId: String?, flag: FeatureFlags): Boolean = flag in enabled
    }
}
