/*
 * Receives an ad load's result and its later close or video error, one method per event.
 */
package videodownloader.download.allhd.video.mvi.ad.listener

import videodownloader.download.allhd.video.mvi.ad.AdObject

interface AdCallBack<T> {

    fun onAdLoadSuccess(ad: AdObject<T>?)

    fun onAdLoadFailed(error: String?)

    fun onAdClose()

    fun onVideoError(error: String?)
}
