// STAND-IN for Google's datatransport synchronization guard's critical section (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package sync

interface CriticalSection {
    fun flushPending(): Any?
}
