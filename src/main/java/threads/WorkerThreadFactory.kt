package threads

/**
 * The name callers give the factory of the worker threads of a pool.
 */
typealias WorkerThreadFactory = java.util.concurrent.ThreadFactory
