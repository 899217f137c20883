/*
 * Timer(true) runs on a daemon thread, so a pending countdown never keeps the JVM alive; the
 * callback is read when it fires, so setCallback after start still takes effect.
 */
package videodownloader.download.allhd.video.mvi.view.utils

import java.util.Timer

import kotlin.concurrent.schedule

/** The launcher's timeout: one countdown of 3 s at a time; the callback runs on the timer's thread. */
class LauncherTimer {

    private var callback: (() -> Unit)? = null
    private var timer: Timer? = null

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun start() {
        stop()
        timer = Timer(true).apply { schedule(3000) { callback?.invoke() } }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
