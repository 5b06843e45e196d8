// STAND-IN for Firebase's transport event store query step (SQLiteEventStore's cursor function), which
// these machines lack.
package store

interface QueryFunction {
    fun apply(input: Any?): Any?
}
