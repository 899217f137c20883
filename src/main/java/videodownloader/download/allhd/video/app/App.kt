/*
 * Runs once at process start and hands the app to InitHelper, which starts the ad SDK and the
 * launcher-resource fetch.
 */
package videodownloader.download.allhd.video.app

import android.app.Application

import videodownloader.download.allhd.video.app.helper.InitHelper

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        InitHelper.init(this)
    }
}
