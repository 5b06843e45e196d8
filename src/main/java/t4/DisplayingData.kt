/*
 * App-start result whose task runs and ends the remaining start sequence.
 */
package t4

data class DisplayingData(val task: () -> Unit) :
    AppStartResult
