p="/work/wt/gF/src/test/java/com/quanoria/android/apps/auth/lib/android/ui/AccountScreensTest.kt"; s=open(p).read()
s=s.replace("import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment\n","import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment\nimport com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment\n")
s=s.rstrip()[:-1]+'''
    /** Logged in as bob, the account entry opens the details. */
    private fun MainActivity.bobsDetails(): DetailsFragment {
        server.users["bob@example.com"] = "secret2"
        logIn("bob@example.com", "secret2")
        waitFor { navController().currentDestination?.id == R.id.nav_settings }
        openAccount()
        return screen()
    }

    @Test
    fun detailsShowTheUserAndLogOut() {
        val details = start().bobsDetails()
        assertEquals("bob@example.com", details.getViewModel().accountFlow().value.email)
        details.binding!!.confirmButton.performClick()
        waitFor { SecureSessionStore.lazyInstance().session == null }
        assertTrue(server.tokens.isEmpty())
        assertTrue(server.users.containsKey("bob@example.com"))
    }

    @Test
    fun deleteRemovesTheAccountFromTheServer() {
        val details = start().bobsDetails()
        details.binding!!.cancelButton.performClick()
        idle()
        okDialog()
        waitFor { SecureSessionStore.lazyInstance().session == null }
        assertTrue(server.users.isEmpty())
    }
}
'''
open(p,"w").write(s)
