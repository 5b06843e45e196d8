// STAND-IN for CameraX's DynamicRangesCompat API 33 impl (obfuscated G.c_2), not among this build's libraries; only what CompatHolder calls.
package G

import android.hardware.camera2.params.DynamicRangeProfiles

class c_2(val profiles: DynamicRangeProfiles)
