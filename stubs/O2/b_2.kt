// STAND-IN for Room's CursorUtil (obfuscated O2.b_2), not among this build's libraries; only what CompatHolder calls.
package O2

import android.database.Cursor

object b_2 {
    @JvmStatic
    fun i(cursor: Cursor, name: String): Int = cursor.getColumnIndexOrThrow(name)
}
