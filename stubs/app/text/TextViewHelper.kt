// STAND-IN for a text-view helper of a bundled library (its role is unidentified): it holds the view.
package app.text

import android.widget.TextView

class TextViewHelper(val view: TextView)
