// STAND-IN for Firebase's transport event store step (SQLiteEventStore.Function), which these machines
// lack: a step run over the store's database.
package persistence

interface DatabaseFunction {
    fun apply(input: Any?): Any?
}
