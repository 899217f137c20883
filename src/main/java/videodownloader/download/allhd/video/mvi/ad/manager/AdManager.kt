/*
 * Callers get no ad object back from these calls: each returns what loadAd returns, and the ad
 * reaches the caller only inside the AdObject passed to onAdLoadSuccess. The generic listener ties
 * the ad's type to the callback's, so a TPReward load always reports to an AdCallBack<TPReward>.
 */
package videodownloader.download.allhd.video.mvi.ad.manager

import android.app.Activity
import android.view.ViewGroup

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.TPAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.reward.TPReward
import com.tradplus.ads.open.splash.TPSplash

import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack

/** Creates the SDK's ads, starts their loads and hands what the SDK reports to an AdCallBack. */
object AdManager {

    private const val SPLASH_AD_UNIT_ID = "YOUR_SPLASH_AD_UNIT_ID"

    /**
     * The listener is set before loadAd, so even a fast answer reaches the callback.
     */
    fun getVideoAd(activity: Activity, adUnitId: String, callBack: AdCallBack<TPReward>) =
        TPReward(activity, adUnitId).run { setAdListener(listener(this, callBack)); loadAd() }

    fun getInterstitialAd(activity: Activity, adUnitId: String, callBack: AdCallBack<TPInterstitial>) =
        TPInterstitial(activity, adUnitId).run { setAdListener(listener(this, callBack)); loadAd() }

    fun splashAd(activity: Activity, container: ViewGroup, callBack: AdCallBack<TPSplash>) =
        TPSplash(activity, SPLASH_AD_UNIT_ID).run { setAdListener(listener(this, callBack)); loadAd(container) }

    private fun <T> listener(ad: T, callBack: AdCallBack<T>) = object : TPAdListener {
        override fun onAdLoaded(info: TPAdInfo) = callBack.onAdLoadSuccess(AdObject(ad))

        // Only the message reaches the callback; the error code is dropped.
        override fun onAdFailed(error: TPAdError) = callBack.onAdLoadFailed(error.errorMsg)

        override fun onAdClosed(info: TPAdInfo) = callBack.onAdClose()

        override fun onAdVideoError(info: TPAdInfo, error: TPAdError) =
            callBack.onVideoError(error.errorMsg)
    }
}
