package app.ads

/**
 * What the ad viewer calls back once a full-screen ad it was asked to show is done; [kind] names
 * the screen that asked (2: the saved screen's tab change, app.saved.SavedFragmentAction). The ad
 * stand-in shows no ad, so nothing calls it back.
 */
class AdvertCallback(val kind: Int)
