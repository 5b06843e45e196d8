// STAND-IN for the analytics measurement service's feature flags (Firebase Analytics), which is
// not among this build's libraries: the flags are only named here.
package measurement

enum class FeatureFlags {
    /** Int and long arrays are saved and restored in persisted bundles. */
    ARRAY_VALUES,

    /** Persisted bundles are copied on load and save. */
    COPY_BUNDLES,
}
