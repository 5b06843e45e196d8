package screen

/**
 * The config of a full screen: its [name], its title [titleRes] and the [screenSize] it is laid
 * out for.
 */
data class ScreenConfig(
    override val name: String,
    override val titleRes: Int,
    val screenSize: ScreenSize,
) : FragmentConfig
