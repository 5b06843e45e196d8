// STAND-IN for Material's TabLayout.TabView content size (package-private in the served library):
// a tab whose content, not its whole view, the indicator spans.
package app.layout

interface ContentLayout {
    fun getContentWidth(): Int

    fun getContentHeight(): Int
}
