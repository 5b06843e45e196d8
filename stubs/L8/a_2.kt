// STAND-IN for Firebase's deferred-component handler (R8 name L8.a_2; Firebase is not among this
// build's libraries): called with the provider once it is available.
package L8

interface a_2 {
    fun g(provider: b_2)
}
