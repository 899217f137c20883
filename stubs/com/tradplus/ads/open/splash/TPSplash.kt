// Stand-in for the TradPlus ad SDK's splash ad, shown in a container of the app.
package com.tradplus.ads.open.splash

import android.content.Context
import android.view.ViewGroup

import com.tradplus.ads.open.StockAd

class TPSplash(context: Context, adUnitId: String) : StockAd(adUnitId) {
    fun loadAd(adContainer: ViewGroup?) = loadAd()

    /**
     * Adds nothing to the container; the real splash ad is drawn in it.
     */
    fun showAd(adContainer: ViewGroup) = play()
}
