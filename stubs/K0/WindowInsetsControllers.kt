// STAND-IN for androidx.core's per-API WindowInsetsControllerCompat implementations (Impl20, 23, 26,
// 30, 35; obfuscated K0.s0_2 … x0_2), which the library keeps package-private: each forwards to the
// public WindowInsetsControllerCompat of the window, which picks the same implementation itself.
package K0

import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

open class s0_2(window: Window, keyboardController: SoftwareKeyboardControllerCompat) {
    private val controller = WindowInsetsControllerCompat(window, window.decorView)

    /** Hides the system bars. */
    fun r() = controller.hide(WindowInsetsCompat.Type.systemBars())

    /** Shows the bars of [types]. */
    fun C(types: Int) = controller.show(types)
}

class t0_2(window: Window, keyboardController: SoftwareKeyboardControllerCompat) : s0_2(window, keyboardController)

class u0_2(window: Window, keyboardController: SoftwareKeyboardControllerCompat) : s0_2(window, keyboardController)

class w0_2(window: Window, keyboardController: SoftwareKeyboardControllerCompat) : s0_2(window, keyboardController)

class x0_2(window: Window, keyboardController: SoftwareKeyboardControllerCompat) : s0_2(window, keyboardController)
