package screen

/**
 * What a screen fragment tells its base about itself; built once by its createConfig.
 */
interface FragmentConfig {
    /** The screen's name, e.g. "FrontView" or "MapView". */
    val name: String

    /** The screen's title. */
    val titleRes: Int
}
