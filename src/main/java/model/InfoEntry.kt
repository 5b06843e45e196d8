package model

/**
 * What an info panel shows: a subtitle and the details below it (either may be missing).
 */
data class InfoEntry(
    @JvmField val subtitle: String?,
    @JvmField val details: InfoDetails?,
)

/**
 * The texts of an info panel and whether its hint shows.
 */
data class InfoDetails(
    @JvmField val label: String?,
    @JvmField val title: String?,
    @JvmField val caption: String?,
    @JvmField val primary: String?,
    @JvmField val status: String?,
    @JvmField val secondary: String?,
    @JvmField val statusDetail: String?,
    @JvmField val description: String?,
    @JvmField val hint: String?,
    @JvmField val hintVisible: Boolean,
    // The compass screen's further texts (CompassScreenBinding); the map's panel leaves them out.
    @JvmField val remark: String? = null,
    @JvmField val footnote: String? = null,
    @JvmField val note: String? = null,
    @JvmField val extra: String? = null,
    @JvmField val detail: String? = null,
    @JvmField val comment: String? = null,
)
