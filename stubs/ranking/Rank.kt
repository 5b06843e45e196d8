// STAND-IN for a library-internal class that MultiComparator orders by its rank (the library it
// comes from is not among this build's libraries).
package ranking

class Rank(val rank: Int)
