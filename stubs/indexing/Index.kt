// STAND-IN for a library-internal class that MultiComparator orders by its key (the library it
// comes from is not among this build's libraries).
package indexing

class Index(val key: String)
