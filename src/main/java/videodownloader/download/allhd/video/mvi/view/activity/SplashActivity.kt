package videodownloader.download.allhd.video.mvi.view.activity

import android.app.Activity

/** The screen that the launcher opens when the remote origin name is "GTA5-Mobile". */
class SplashActivity : Activity()
