package app.download2

import java.util.Locale

/**
 * A byte count for logs and messages: 3670016 gives "3.5 MB", 512 gives "512 B".
 */
fun formatByteSize(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
}
