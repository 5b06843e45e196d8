// STAND-IN for a library-internal class that MultiComparator orders by its autoIndex (the library it
// comes from is not among this build's libraries).
package sequence

class Sequence(val autoIndex: Int)
