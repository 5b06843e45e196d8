// STAND-IN for Crashlytics' JSON encoder of reports (R8 name u8.a_2; Firebase Crashlytics is not
// among this build's libraries): a report is written as its text.
package u8

class a_2 {
    fun q(obj: Any?): String = obj.toString()

    companion object {
        @JvmField
        val a = a_2()
    }
}
