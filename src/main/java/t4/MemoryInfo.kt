package t4

/**
 * Heap figures in bytes; availableMemory counts heap not yet allocated as free.
 */
data class MemoryInfo(
    val maxMemory: Long,
    val availableMemory: Long,
)
