package base

/**
 * A screen reported under [name].
 */
class FragmentInfo(override val name: String) : ScreenInfo
