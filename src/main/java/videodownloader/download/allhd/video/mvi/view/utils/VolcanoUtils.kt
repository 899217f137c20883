/*
 * Sends one pageShow event whose parameters are a single key/value pair, e.g.
 * showType=LauncherActivity.
 */
package videodownloader.download.allhd.video.mvi.view.utils

import com.bytedance.applog.AppLog

import org.json.JSONObject

/** Reports events to the Volcano Engine analytics SDK (AppLog). */
object VolcanoUtils {

    fun pageShow(key: String, value: String) {
        AppLog.onEventV3("pageShow", JSONObject().put(key, value))
    }
}
