package media

import app.location.PhotoPath

/**
 * Whether the photo can be shown: it has a local file path or a cloud name.
 */
fun PhotoPath.isAvailable(): Boolean = local != null || cloud != null
