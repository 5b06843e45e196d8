package app.dialog2

/** How a dialog ended, as its owner reads it from [DialogFragment.result]. */
enum class DialogResult { Completed }
