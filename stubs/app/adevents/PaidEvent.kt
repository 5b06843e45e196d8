// STAND-IN for the ad network's paid event (the value an ad earned): with no ad network none is
// ever reported.
package app.adevents

class PaidEvent(val valueMicros: Long, val currencyCode: String)
