// Stand-in for the TradPlus ad SDK: an SDK with ads in stock, answering on the main thread.
// System properties list ad unit ids (comma-separated) that get no fill (tradplus.nofill) or whose
// loads never answer (tradplus.stall).
package com.tradplus.ads.open

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

private val main = Handler(Looper.getMainLooper())

object TradPlusSdk {
    fun interface TradPlusInitListener {
        fun onInitSuccess()
    }

    var isInit = false
    private var initListener: TradPlusInitListener? = null

    fun setTradPlusInitListener(listener: TradPlusInitListener) {
        initListener = listener
    }

    fun initSdk(context: Context, appId: String) {
        // Succeeds after a fixed 500 ms for any non-empty app id, without the network setup of the
        // real SDK.
        if (appId.isNotEmpty()) main.postDelayed({ isInit = true; initListener?.onInitSuccess() }, 500)
    }
}

interface TPAdListener {
    fun onAdLoaded(info: TPAdInfo)
    fun onAdFailed(error: TPAdError)
    fun onAdClosed(info: TPAdInfo)
    fun onAdVideoError(info: TPAdInfo, error: TPAdError)
}

/** One ad: loaded once the SDK is initialised, ready until shown; destroyed, it reports nothing. */
abstract class StockAd(private val adUnitId: String) {
    private val info = TPAdInfo(adUnitId)
    private var listener: TPAdListener? = null
    private var destroyed = false

    var isReady = false
        private set

    fun setAdListener(listener: TPAdListener) {
        this.listener = listener
    }

    private fun listed(property: String) = adUnitId in System.getProperty(property, "").split(",")

    private fun post(delayMs: Long, report: TPAdListener.() -> Unit) {
        main.postDelayed({ if (!destroyed) listener?.report() }, delayMs)
    }

    fun loadAd() {
        // Answers from memory after 300 ms, where the real SDK requests an ad over the network.
        if (!listed("tradplus.stall")) post(300) {
            when {
                !TradPlusSdk.isInit -> onAdFailed(TPAdError(1, "SDK not initialised"))
                listed("tradplus.nofill") -> onAdFailed(TPAdError(2, "no fill"))
                else -> onAdLoaded(info.also { isReady = true })
            }
        }
    }

    protected fun play() {
        if (!isReady) return post(0) { onAdVideoError(info, TPAdError(3, "ad not ready")) }
        isReady = false
        post(1000) { onAdClosed(info) }
    }

    fun onDestroy() {
        destroyed = true
        isReady = false
    }
}
