package banner

/** A banner shown in a container (the ads library's BannerHolderImpl); destroy() takes it away. */
interface BannerHolder {
    fun destroy()
}
