// STAND-IN for kotlinx-datetime's internal date-format builder classes (obfuscated Ua: the
// with-date builder d_2, a date-time format a_2 and the local-date format L_2 holding its
// structure), which the served kotlinx-datetime keeps internal.
package Ua

interface a_2

class L_2(@JvmField val a: Any?) : a_2

interface d_2 {
    /** Adds the date format structure [structure]. */
    fun q(structure: Any?)
}
