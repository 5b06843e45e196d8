package app.lifecycle

import t4.AppStartPriority

/**
 * The place of an app-start task, between 0 and 1 ([percentBins]); lower values run first.
 */
class Threshold(percentBins: Double) : AppStartPriority(percentBins)
