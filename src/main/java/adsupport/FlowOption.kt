package adsupport

/** An ad flow's option as its gate sets it. */
class FlowOption(val value: Int)
