// STAND-IN for Room's DBUtil (obfuscated P.f_2), not among this build's libraries; only what CompatHolder calls.
package P

import android.database.Cursor
import android.database.MatrixCursor

object f_2 {
    @JvmStatic
    fun B(database: Any?, query: Any?, maybeCopy: Boolean): Cursor = MatrixCursor(arrayOf("id", "value"))
}
