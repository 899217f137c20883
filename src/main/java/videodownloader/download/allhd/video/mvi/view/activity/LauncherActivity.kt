/*
 * Runs the launch screen: it sets the launcher icon and app shortcuts, shows start-up ads, then
 * opens the next screen. A shortcut launch loads one reward ad and leaves when that ad ends or
 * fails. A normal launch waits for ad init, then loads reward, interstitial and splash ads at
 * once. Each load result, success or failure, goes into a queue, and ads play one at a time in the
 * order their results arrived. A timer, stopped while an ad shows and restarted after each one,
 * jumps ahead if nothing plays, and once all three results are counted and the queue drains, the
 * screen moves on.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import coil.load

import com.shulin.tools.base.BaseActivity
import com.shulin.tools.utils.ActivityUtils
import com.shulin.tools.utils.getPreferences
import com.shulin.tools.utils.log
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.reward.TPReward
import com.tradplus.ads.open.splash.TPSplash

import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.helper.InitHelper
import videodownloader.download.allhd.video.databinding.ActivityLauncherBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.utils.LauncherIconUtils
import videodownloader.download.allhd.video.mvi.view.utils.LauncherTimer
import videodownloader.download.allhd.video.mvi.view.utils.createShortInfo
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

class LauncherActivity : BaseActivity<ActivityLauncherBinding>() {

    override val inflate: (inflater: LayoutInflater) -> ActivityLauncherBinding =
        ActivityLauncherBinding::inflate

    /**
     * Names of ads whose load result has arrived, in arrival order. The head is the slot being
     * played or checked, and it is removed only when that slot ends in popOutEvent.
     */
    private val queue: Queue<String> = LinkedList()
    /**
     * Set when an ad starts showing, so later load results only queue up instead of starting a
     * second ad. Cleared in popOutEvent when that slot ends.
     */
    private var playing = false

    private var splashAd: TPSplash? = null
    private var interstitialAd: TPInterstitial? = null
    private var videoAd: TPReward? = null

    /**
     * These count load outcomes for the three ads on the normal path, and trySettlement moves on
     * once successNum plus failedNum reaches 3. playedNum only feeds the final log line.
     */
    private var successNum = 0

    private var failedNum = 0

    private var playedNum = 0

    /**
     * Calls outTimeCallback on timeout once startAdNormally has set the callback. It is stopped
     * while an ad shows and restarted after each slot ends.
     */
    private val timer = LauncherTimer()

    /**
     * Registers three dynamic shortcuts on API 26 and later. Their ids are the same strings init
     * matches against the shortcut_id extra. Assigning dynamicShortcuts replaces the whole list,
     * so repeated launches do not add duplicates.
     */
    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = getSystemService(ShortcutManager::class.java)

            val adFree = createShortInfo(
                this,
                "ad_free",
                getString(R.string.ad_free),
                getString(R.string.ad_free_download),
                R.mipmap.ic_ad_free
            )
            val more = createShortInfo(
                this,
                "more",
                getString(R.string.more_game_downloads),
                getString(R.string.more_game_downloads),
                R.mipmap.ic_more_game
            )
            val fastDown = createShortInfo(
                this,
                "fast_download",
                getString(R.string.fast_download),
                getString(R.string.fast_download),
                R.mipmap.ic_fast_download
            )
            shortcutManager?.dynamicShortcuts = listOf(adFree, more, fastDown)
        }

    }

    private fun initIcon() {

        // A missing preference value counts as false. True loads the bundled icon and switches the
        // alias on, while false loads the logo from Const.launcherResBean and switches it off.
        when (dataStoreSync.get(getPreferences("OriginIsDownLoadedKey").boolean) ?: false) {
            true -> {
                binding.iv.load(R.mipmap.icon_launcher)
                LauncherIconUtils.setAlias(this, true)
            }
            else -> {
                binding.iv.load(Const.launcherResBean?.logoIcon)
                LauncherIconUtils.setAlias(this, false)
            }
        }
    }

    override fun setListeners() {

    }

    override fun onClick(view: View?) {

    }

    override fun init() {

        VolcanoUtils.pageShow("showType", "LauncherActivity")

        initIcon()
        createShortcut()

        val shortType = intent.getStringExtra("shortcut_id")

        // Any non-null id takes this branch. An id matching none of the three cases starts no ad
        // here.
        shortType?.also {
            when (shortType) {
                "ad_free" -> {
                    loadRewardOthers()
                    VolcanoUtils.pageShow("showType", "app_shortcut_No ad")
                }

                "more" -> {
                    loadRewardOthers()
                    VolcanoUtils.pageShow("showType", "app_shortcut_More games")
                }

                "fast_download" -> {
                    loadRewardOthers()
                    VolcanoUtils.pageShow("showType", "app_shortcut_Fast Download")
                }
            }
        } ?: run {

            // Only launches with no shortcut_id extra reach the queued three-ad flow.
            startAdNormally()
        }
    }

    private fun loadSplash() {
        // The splash ad renders into binding.cl instead of full screen. Its load result joins the
        // same queue as the other two ads.
        AdManager.splashAd(activity, binding.cl, object : AdCallBack<TPSplash> {
            override fun onAdLoadSuccess(ad: AdObject<TPSplash>?) {
                log("广告「 开屏 」加载完成，加载状态为: success")
                splashAd = ad?.adObject
                successNum++
                pushInEvent("splash")
            }

            override fun onAdLoadFailed(error: String?) {
                log("广告「 开屏 」加载完成，加载状态为: fail")
                failedNum++
                pushInEvent("splash")
            }

            override fun onAdClose() {
                log("广告「 开屏 」播放完毕")
                popOutEvent()
            }

            override fun onVideoError(error: String?) {
                log("广告「 开屏 」播放失败")
                popOutEvent()
            }
        })
    }

    /**
     * The ad is shown if it is ready at the moment it loads. Not ready, a failure, close or
     * playback error goes straight to the next screen.
     */
    private fun loadRewardOthers() {
        // None of these callbacks touch the queue, the counters or the timer, so on the shortcut
        // path only they lead to skipMain.
        AdManager.getVideoAd(
            activity,
            "YOUR_REWARD_OTHERS_AD_UNIT_ID",
            object : AdCallBack<TPReward> {
                override fun onAdLoadSuccess(ad: AdObject<TPReward>?) {
                    videoAd = ad?.adObject
                    if (videoAd?.isReady == true) {
                        videoAd?.showAd(activity, null)
                    } else {
                        skipMain()
                    }
                }

                override fun onAdLoadFailed(error: String?) {
                    skipMain()
                }

                override fun onAdClose() {
                    skipMain()
                }

                override fun onVideoError(error: String?) {
                    skipMain()
                }
            })
    }

    private fun loadVideo() {

        AdManager.getVideoAd(
            activity,
            "YOUR_REWARD_AD_UNIT_ID",
            object : AdCallBack<TPReward> {

                override fun onAdLoadSuccess(ad: AdObject<TPReward>?) {
                    log("广告「 激励 」加载完成，加载状态为: success")
                    videoAd = ad?.adObject
                    successNum++
                    pushInEvent("video")
                }

                // A failed load is queued as well, so each of the three results passes through
                // startPlay and is counted before settlement.
                override fun onAdLoadFailed(error: String?) {
                    log("广告「 激励 」加载完成，加载状态为: fail")
                    failedNum++
                    pushInEvent("video")
                }

                override fun onAdClose() {
                    log("广告「 激励 」播放完毕")
                    popOutEvent()
                }

                override fun onVideoError(error: String?) {
                    log("广告「 激励 」播放失败，加载状态为: fail")
                    popOutEvent()
                }
            },
        )
    }


    private fun loadInterstitial() {

        AdManager.getInterstitialAd(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            object : AdCallBack<TPInterstitial> {
                override fun onAdLoadSuccess(ad: AdObject<TPInterstitial>?) {
                    log("广告「 插屏 」加载完成，加载状态为: success")
                    interstitialAd = ad?.adObject
                    successNum++
                    pushInEvent("interstitial")
                }

                override fun onAdLoadFailed(error: String?) {
                    log("广告「 插屏 」加载完成，加载状态为: fail")
                    failedNum++
                    pushInEvent("interstitial")
                }

                override fun onAdClose() {
                    log("广告「 插屏 」播放完毕")
                    popOutEvent()
                }

                override fun onVideoError(error: String?) {
                    log("广告「 插屏 」播放失败")
                    popOutEvent()
                }
            },
        )
    }

    override fun onDestroy() {
        // Releases whichever ads were loaded before the activity goes. Fields left null by failed
        // loads are skipped.
        splashAd?.onDestroy()
        interstitialAd?.onDestroy()
        videoAd?.onDestroy()
        log("开屏页关闭")
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event is consumed. Repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            //重写此方法直接返回true表示禁止返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When nothing is playing, popOutEvent has already drained the queue to empty, so the name
     * just offered is the head and startPlay acts on it. While an ad plays, the name waits in
     * line.
     */
    private fun pushInEvent(name: String) {
        queue.offer(name)
        if (playing) {
            return
        }

        startPlay(name)
    }


    private fun trySettlement() {
        // Three is the number of ads loaded in startAdNormally. For example, the reward ad plays
        // and the interstitial fails, giving 1+1=2, so the queue drains and this waits. When the
        // splash result arrives, the sum becomes 3 and the next screen opens after that slot.
        if (successNum + failedNum >= 3) {
            timer.stop()
            skipMain()
            log("所有广告均已播放完，加载成功的广告个数：$successNum，加载失败的广告个数：$failedNum，播放的广告个数：$playedNum")
        }
    }

    /**
     * Shows the named ad only if its load left it ready, and stops the timer while it shows. A
     * missing or unready ad ends the slot at once through popOutEvent, which moves on to the next
     * queued name.
     */
    private fun startPlay(name: String) {

        if (name == "video" && videoAd?.isReady == true) {
            playing = true
            videoAd?.showAd(this, null)

            log("广告「 激励 」开始播放")
            playedNum++
            timer.stop()
            return
        }

        if (name == "interstitial" && interstitialAd?.isReady == true) {
            playing = true
            interstitialAd?.showAd(this, null)

            log("广告「 插屏 」开始播放")
            playedNum++
            timer.stop()
            return
        }


        if (name == "splash" && splashAd?.isReady == true) {
            playing = true
            splashAd?.showAd(binding.cl)

            log("广告「 开屏 」开始播放")
            playedNum++
            timer.stop()
            return
        }
        popOutEvent()
    }

    /**
     * Ends the current slot by removing the head. It then either plays the next name, which
     * first() only peeks and the next call here removes, or settles when the queue is empty.
     * Unready ads recurse through startPlay back here, so one call can drain several entries.
     */
    private fun popOutEvent() {
        playing = false
        timer.start()
        queue.poll()
        if (queue.size > 0) {

            startPlay(queue.first())
        } else {
            trySettlement()
        }
    }

    /**
     * The callback is set before timer.start so the timeout has something to call. The polling
     * runs in lifecycleScope, so it stops if the activity is destroyed first.
     */
    private fun startAdNormally() {
        // 设置超时回调
        timer.setCallback(::outTimeCallback)
        //  初始化广告
        lifecycleScope.launch {
            // Checks up to 11 times with a 200 ms delay after each miss, about 2.2 s in total. If
            // init never reports ready, no ads load and the timeout alone ends in skipMain.
            for (i in 0..10) {
                log("查询初始化状态： ${InitHelper.tradPlusIsInit}")
                if (InitHelper.tradPlusIsInit) {
                    //加载并播放第一个广告
                    loadVideo()
                    loadInterstitial()
                    loadSplash()
                    break
                }
                delay(200)
            }
            // Runs after the loop on both exits. By now a load result may already have started an
            // ad, in which case outTimeCallback ignores the timeout.
            timer.start()
        }
    }

    private fun outTimeCallback() {
        // A timeout while an ad shows is ignored, and popOutEvent restarts the timer when the ad
        // ends. Otherwise the jump is posted to the main dispatcher, so skipMain runs on the main
        // thread whichever thread the timer fires on.
        if (playing) return
        MainScope().launch(Dispatchers.Main) {
            skipMain()
        }
    }

    private fun skipMain() {
        // The target is chosen by the origin name in Const.launcherResBean, and a null bean goes
        // to MainActivity. The intent is started from the activity that ActivityUtils reports as
        // current. If it reports null, nothing starts, but this screen still finishes.
        if (Const.launcherResBean?.originName == "GTA5-Mobile") {
            val currentActivity = ActivityUtils.getCurrentActivity()
            currentActivity?.startActivity(
                Intent(
                    currentActivity, SplashActivity::class.java
                )
            )
        } else {
            val currentActivity = ActivityUtils.getCurrentActivity()
            currentActivity?.startActivity(
                Intent(
                    currentActivity, MainActivity::class.java
                )
            )
        }
        finish()
        log("开始跳转")
    }

}
