// STAND-IN for androidx.transition's transition as its listener notification sees it (Transition in
// transition 1.5; the served 1.4.1 has no such notification).
package transition

open class Transition
