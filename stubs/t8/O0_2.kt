// STAND-IN for Crashlytics' report model (R8 name t8.O0_2; Firebase Crashlytics is not among this
// build's libraries): a report with no content.
package t8

class O0_2
