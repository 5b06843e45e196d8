// STAND-IN for Firebase's component provider (R8 name L8.b_2; Firebase is not among this build's
// libraries).
package L8

interface b_2
