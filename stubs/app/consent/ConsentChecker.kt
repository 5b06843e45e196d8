// STAND-IN for the consent check of the User Messaging Platform (an outside service these machines
// lack): no consent is ever gathered, so ads may not load.
package app.consent

object ConsentChecker {
    val canLoadAds: Boolean = false
}
