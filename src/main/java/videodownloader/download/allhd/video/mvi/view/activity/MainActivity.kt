package videodownloader.download.allhd.video.mvi.view.activity

import android.app.Activity

/** The screen that the launcher opens after its ads. */
class MainActivity : Activity()
