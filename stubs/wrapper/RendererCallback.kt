// STAND-IN for Play services' ObjectWrapper around a Context (renamed wrapper.RendererCallback),
// handed to the map renderer.
package wrapper

import android.content.Context

class RendererCallback(val context: Context)
