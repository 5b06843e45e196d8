// STAND-IN for the Play install referrer's details (the installreferrer library is on Google's
// repository only, not among this build's libraries): the bundle the service answered with.
package com.android.installreferrer.api

import android.os.Bundle

class ReferrerDetails(@JvmField val a: Bundle)
