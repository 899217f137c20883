/*
 * Starts the ad SDK and, on a new thread, reads the JSON at the URL named by launcher_res_url into
 * Const.launcherResBean. The SDK's init callback sets tradPlusIsInit; a failed fetch is only
 * logged and leaves the stored value as it was.
 */
package videodownloader.download.allhd.video.app.helper

import android.app.Application

import com.shulin.tools.utils.log
import com.tradplus.ads.open.TradPlusSdk

import java.net.URL

import kotlin.concurrent.thread

import org.json.JSONObject

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.LauncherResBean

object InitHelper {

    /** Set once the ad SDK reports its init; LauncherActivity loads no ads before that. */
    @Volatile
    var tradPlusIsInit = false

    fun init(app: Application) {
        // Registered before initSdk, so an early init callback still finds it.
        TradPlusSdk.setTradPlusInitListener { tradPlusIsInit = true }
        TradPlusSdk.initSdk(app, "YOUR_TRADPLUS_APP_ID")

        val url = app.getString(R.string.launcher_res_url)
        thread {
            try {
                val json = JSONObject(URL(url).readText())
                // A missing key gives an empty string here, not null.
                Const.launcherResBean =
                    LauncherResBean(json.optString("logoIcon"), json.optString("originName"))
            } catch (e: Exception) {
                log("启动页资源获取失败: $e")
            }
        }
    }
}
