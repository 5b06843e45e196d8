// STAND-IN for WorkManager's ConstraintListener (obfuscated f2.a_2).
package f2

interface a_2
