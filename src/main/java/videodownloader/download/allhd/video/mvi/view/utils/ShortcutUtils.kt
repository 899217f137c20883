package videodownloader.download.allhd.video.mvi.view.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon

import videodownloader.download.allhd.video.mvi.view.activity.LauncherActivity

/** A dynamic shortcut that opens LauncherActivity with the extra "shortcut_id" = [id] (API 25+). */
fun createShortInfo(
    context: Context,
    id: String,
    shortLabel: String,
    longLabel: String,
    iconRes: Int
): ShortcutInfo = ShortcutInfo.Builder(context, id)
    .setShortLabel(shortLabel)
    .setLongLabel(longLabel)
    .setIcon(Icon.createWithResource(context, iconRes))
    .setIntent(
        Intent(context, LauncherActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .putExtra("shortcut_id", id)
    )
    .build()
