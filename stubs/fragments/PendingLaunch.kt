// STAND-IN for the fragment manager's record of an activity started for a result (private in
// AndroidX Fragment): the fragment's internal name and its request code.
package fragments

class PendingLaunch(val who: String, val requestCode: Int)
