// STAND-IN for a library-internal class that MultiComparator orders by its count (the library it
// comes from is not among this build's libraries).
package counting

class Counter(val count: Int)
