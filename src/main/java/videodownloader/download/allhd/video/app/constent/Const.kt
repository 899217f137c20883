/*
 * Holds the launcher resources in one field that InitHelper's fetch thread writes; @Volatile makes
 * that write visible to other threads.
 */
package videodownloader.download.allhd.video.app.constent

/**
 * The remote launcher resources: the logo's image URL and the origin name that picks the screen
 * after the launcher.
 */
data class LauncherResBean(val logoIcon: String?, val originName: String?)

object Const {
    /** Filled by InitHelper at app start; stays null while the fetch is pending or has failed. */
    @Volatile
    var launcherResBean: LauncherResBean? = null
}
