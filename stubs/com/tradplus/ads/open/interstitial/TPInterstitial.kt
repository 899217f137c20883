// Stand-in for the TradPlus ad SDK's interstitial ad.
package com.tradplus.ads.open.interstitial

import android.app.Activity
import android.content.Context

import com.tradplus.ads.open.StockAd

class TPInterstitial(context: Context, adUnitId: String) : StockAd(adUnitId) {
    /**
     * Shows nothing; the real SDK displays the ad.
     */
    fun showAd(activity: Activity, sceneId: String?) = play()
}
