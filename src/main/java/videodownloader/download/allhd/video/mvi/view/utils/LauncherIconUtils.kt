/*
 * The alias name is the package name plus .LauncherAlias, e.g. a.b.LauncherAlias for package a.b.
 */
package videodownloader.download.allhd.video.mvi.view.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

object LauncherIconUtils {

    /** Turns the manifest's launcher activity-alias on or off, without killing the app. */
    fun setAlias(context: Context, enabled: Boolean) {
        // False writes an explicit DISABLED, which overrides the manifest's enabled flag rather
        // than restoring it.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, "${context.packageName}.LauncherAlias"),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
