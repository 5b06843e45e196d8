package t4

/**
 * Told by MemoryMonitor when less than 20 % of the heap is free, at most once per 10 seconds.
 */
interface LowMemoryListener {
    fun onLowMemory()
}
