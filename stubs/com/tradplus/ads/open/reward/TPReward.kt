// Stand-in for the TradPlus ad SDK's reward ad.
package com.tradplus.ads.open.reward

import android.app.Activity
import android.content.Context

import com.tradplus.ads.open.StockAd

class TPReward(context: Context, adUnitId: String) : StockAd(adUnitId) {
    /**
     * Shows nothing; the real SDK displays the ad.
     */
    fun showAd(activity: Activity, sceneId: String?) = play()
}
