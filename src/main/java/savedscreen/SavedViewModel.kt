package savedscreen

/** The saved screen's view model, under the name its fragment and implementation use. */
typealias SavedViewModel = tabs.TabsViewModel
