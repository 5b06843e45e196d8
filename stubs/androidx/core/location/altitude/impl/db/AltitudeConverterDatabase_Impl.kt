// STAND-IN for the altitude library's Room database (obfuscated androidx.core.location.altitude.impl.db.AltitudeConverterDatabase_Impl), not among this build's libraries; only what CompatHolder calls.
package androidx.core.location.altitude.impl.db

class AltitudeConverterDatabase_Impl {
    fun b() {}
}
