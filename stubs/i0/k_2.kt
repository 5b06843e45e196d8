// STAND-IN for an obfuscated future handle (i0.k_2) over a deferred coroutine, which is not among
// this build's libraries; it only holds the coroutine.
package i0

class k_2(val source: Any?)
