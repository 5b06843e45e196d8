// STAND-IN name for AndroidX Activity's result callback as R8 named it (e7.d_2): [c] receives the
// result; as an ActivityResultCallback it hands each result to [c].
package e7

import androidx.activity.result.ActivityResultCallback

interface d_2<T> : ActivityResultCallback<T> {
    fun c(obj: T) {}

    override fun onActivityResult(result: T) = c(result)
}
