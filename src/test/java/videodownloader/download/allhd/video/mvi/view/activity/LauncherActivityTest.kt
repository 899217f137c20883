/*
 * Robolectric tests drive LauncherActivity from the app's launch intent and its shortcuts, and
 * check the ads shown, their order and the next screen. The paused main looper's clock, moved by
 * idle, times the SDK: init 500 ms after app start, a load 300 ms after loadAd, a close 1 s after
 * showAd. waitFor lets real time pass for the fetch thread and a real-time timeout; results come
 * from shulin log lines, started activities, shortcuts and the alias state.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.KeyEvent
import android.view.KeyEvent.FLAG_START_TRACKING
import android.view.KeyEvent.KEYCODE_BACK

import coil.result

import com.sun.net.httpserver.HttpServer
import com.tradplus.ads.open.TradPlusSdk

import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.LauncherResBean
import videodownloader.download.allhd.video.app.helper.InitHelper
import videodownloader.download.allhd.video.mvi.view.logos.JavaUtils

/** The launcher as the app starts it from the launcher intent, on the ad SDK's stand-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val main = MainActivity::class.java.name

    @Before
    fun setUp() {
        // InitHelper and TradPlusSdk outlive a test, so their flags restart false and turn true
        // only with this app's 500 ms init post.
        InitHelper.tradPlusIsInit = false
        TradPlusSdk.isInit = false
        // So no-fill or stall lists from an earlier test don't carry over.
        System.clearProperty("tradplus.nofill")
        System.clearProperty("tradplus.stall")
    }

    @After
    fun tearDown() {
        // Const is shared as well; a leftover bean would steer the next test's screen.
        Const.launcherResBean = null
    }

    /**
     * Advances the paused main looper's clock by ms, running every task that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper as real time passes, until [done] or about five seconds. */
    private fun waitFor(done: () -> Boolean) = repeat(100) {
        // idle runs only tasks already due and keeps the looper clock, so this waits on real
        // threads.
        if (!done()) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * forName or asSubclass throws unless the launch intent names LauncherActivity or a subclass;
     * setup runs create through resume.
     */
    private fun launch(shortcutId: String? = null) = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.let {
        shortcutId?.let { id -> it.putExtra("shortcut_id", id) }
        Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(LauncherActivity::class.java), it).setup()
    }

    /**
     * Log order is kept, so comparing lists also checks the order of the ads.
     */
    private fun logs(vararg parts: String) =
        ShadowLog.getLogsForTag("shulin").map { it.msg }.filter { msg -> parts.any { it in msg } }

    private fun shows(vararg slots: String) = slots.flatMap { listOf("广告「 $it 」开始播放", "广告「 $it 」播放完毕") }

    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun coldStartShowsEachLoadedAdInTurnThenOpensTheNextScreen() {
        // The app start's fetch of the launcher resources ends first (it fails unless stubs/ is served).
        waitFor { Const.launcherResBean != null || logs("启动页资源获取失败").isNotEmpty() }
        val activity = launch().get()
        // Five looper seconds cover the 500 ms init, the 300 ms loads and each ad's 1 s close.
        idle(5000)
        assertEquals(shows("激励", "插屏", "开屏"), logs("开始播放", "播放完毕"))
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        val gta5 = Const.launcherResBean?.originName == "GTA5-Mobile"
        assertEquals(if (gta5) SplashActivity::class.java.name else main, next.component!!.className)
        Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup()
    }

    @Test
    fun adWithoutFillIsSkipped() {
        // Must equal the interstitial unit id the launcher loads; that load then fails with no
        // fill.
        System.setProperty("tradplus.nofill", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        val activity = launch().get()
        idle(5000)
        assertEquals(shows("激励", "开屏"), logs("开始播放", "播放完毕"))
        assertEquals(main, next(activity))
    }

    @Test
    @Config(application = Application::class)
    fun sdkNeverReadyLoadsNothing() {
        val activity = launch().get()
        idle(5000)
        assertEquals(listOf<String>(), logs("加载完成"))
        // Finishing here needs real time; looper time alone didn't bring it.
        waitFor { activity.isFinishing }
        assertEquals(main, next(activity))
    }

    @Test
    fun stalledLoadEndsThroughTimeoutAfterAnAdClosed() {
        // The reward load never answers, so only the other two ads are shown.
        System.setProperty("tradplus.stall", "YOUR_REWARD_AD_UNIT_ID")
        val activity = launch().get()
        idle(5000)
        assertEquals(shows("插屏", "开屏"), logs("开始播放", "播放完毕"))
        // No looper time ends the stall; the launcher is expected to end it by its real-time
        // timeout.
        assertFalse(activity.isFinishing)
        waitFor { activity.isFinishing }
        assertEquals(main, next(activity))
    }

    @Test
    fun leavingDestroysTheLoadedAds() {
        idle(600)
        val controller = launch()
        // By 400 ms the reward ad has loaded and started; its close is due 1 s later.
        idle(400)
        // Once the ads are destroyed, the pending close is dropped and nothing more is logged.
        controller.pause().stop().destroy()
        idle(5000)
        assertEquals(listOf("广告「 激励 」开始播放"), logs("开始播放", "播放完毕"))
    }

    @Test
    fun shortcutShowsTheRewardAdAloneThenOpensMain() {
        idle(600)
        val activity = launch("ad_free").get()
        // A 300 ms load plus the reward ad's 1 s close keeps the launcher open at 500 ms but not
        // at 1500.
        idle(500)
        assertFalse(activity.isFinishing)
        idle(1000)
        assertEquals(main, next(activity))
        assertEquals(listOf<String>(), logs("加载完成"))
    }

    @Test
    @Config(application = Application::class)
    fun shortcutBeforeSdkReadyOpensTheNextScreenAtOnce() {
        // Without the SDK, the shortcut opens main within 400 looper milliseconds, waiting for no
        // ad.
        assertEquals(main, next(launch("more").get().also { idle(400) }))
        Const.launcherResBean = LauncherResBean(null, "GTA5-Mobile")
        assertEquals(SplashActivity::class.java.name, next(launch("fast_download").get().also { idle(400) }))
    }

    @Test
    fun unknownShortcutLoadsNothing() {
        idle(600)
        // An unknown id: the test expects no ad and no next screen after five looper seconds.
        val activity = launch("unknown").get()
        idle(5000)
        assertFalse(activity.isFinishing)
        assertNull(next(activity))
    }

    @Test
    fun publishesTheThreeShortcuts() {
        launch()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.map {
            listOf(it.id, it.shortLabel, it.intent!!.getStringExtra("shortcut_id"), it.intent!!.component!!.className)
        }
        val launcher = LauncherActivity::class.java.name
        assertEquals(listOf(
            listOf("ad_free", "Ad free", "ad_free", launcher),
            listOf("more", "More game downloads", "more", launcher),
            listOf("fast_download", "Fast download", "fast_download", launcher)
        ), shortcuts)
    }

    @Test
    fun storedFlagPicksTheIconAndTheAlias() {
        val alias = ComponentName(app, "${app.packageName}.LauncherAlias")
        // No image must arrive: coil sets result on success or error, and only the request's data
        // is read.
        val logo = "http://127.0.0.1:9/logo.png"
        Const.launcherResBean = LauncherResBean(logo, null)
        fun shown() = launch().get().binding.iv.let { iv ->
            waitFor { iv.result != null }
            listOf(iv.result?.request?.data, app.packageManager.getComponentEnabledSetting(alias))
        }
        assertEquals(listOf(logo, COMPONENT_ENABLED_STATE_DISABLED), shown())
        // commit writes at once, into the data_store file that BaseActivity reads through
        // DataStoreSync.
        app.getSharedPreferences("data_store", 0).edit().putBoolean("OriginIsDownLoadedKey", true).commit()
        assertEquals(listOf(R.mipmap.icon_launcher, COMPONENT_ENABLED_STATE_ENABLED), shown())
    }

    @Test
    fun backIsSwallowedOnTheFirstPressOnly() {
        val activity = launch().get()
        val press = KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK)
        assertTrue(activity.onKeyDown(KEYCODE_BACK, press))
        // The first press is consumed without startTracking, so Activity's key-up handling won't
        // treat it as back.
        assertEquals(0, press.flags and FLAG_START_TRACKING)
        // Repeat count 1 is expected to fall through to Activity.onKeyDown, which starts tracking
        // for back.
        val repeat = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KEYCODE_BACK, 1)
        activity.onKeyDown(KEYCODE_BACK, repeat)
        assertEquals(FLAG_START_TRACKING, repeat.flags and FLAG_START_TRACKING)
    }

    @Test
    fun pageShowReachesAnalytics() {
        launch()
        assertEquals(listOf("pageShow {\"showType\":\"LauncherActivity\"}"), ShadowLog.getLogsForTag("AppLog").map { it.msg })
    }

    @Test
    fun appStartFetchesTheLauncherResources() {
        fun startApp() {
            Const.launcherResBean = null
            ShadowLog.clear()
            app.onCreate()
            waitFor { Const.launcherResBean != null || logs("启动页资源获取失败").isNotEmpty() }
        }
        val url = URL(app.getString(R.string.launcher_res_url))
        // Bound to the host and port of launcher_res_url, so the app's fetch reaches it.
        val server = HttpServer.create(InetSocketAddress(url.host, url.port), 0)
        server.createContext(url.path) {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write("{\"logoIcon\": \"http://x/l.png\", \"originName\": \"GTA5\"}".toByteArray()) }
        }
        server.start()
        try {
            startApp()
        } finally {
            server.stop(0)
        }
        assertEquals(LauncherResBean("http://x/l.png", "GTA5"), Const.launcherResBean)
        startApp()
        assertNull(Const.launcherResBean)
    }

    @Test
    fun startsWithIsTrueForHttpCaseSensitive() {
        // Only the lower-case http prefix is expected to match; https starts with it too.
        assertEquals(listOf(true, false, false), listOf("https://a.b/c.mp4", "HTTP://a.b", "ftp://a.b").map(JavaUtils::startsWith))
    }
}
