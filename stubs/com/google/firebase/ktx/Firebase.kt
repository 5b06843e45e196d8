// STAND-IN for Firebase's Kotlin entry point (Firebase is not among this build's libraries).
package com.google.firebase.ktx

object Firebase
