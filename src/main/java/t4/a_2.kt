// The in-house lifecycle library's invitation config (obfuscated t4.a_2): the store the invitation
// state is kept in, its name, the intervals between manual invitations and announcements, how many
// are shown, and whether it is on.
package t4

import android.content.SharedPreferences

class a_2(
    val token: SharedPreferences,
    val name: String,
    val manualInterval: Ha.a_2,
    val count: Int,
    val announceInterval: Ha.a_2,
    val enabled: Boolean
)
