package gates

import adcore.AdFlow

/** The ads library's host gate of an AdGate: the slot whose ad it may load ahead, through its [flow]. */
class SecondaryGate(val flow: AdFlow)
