package videodownloader.download.allhd.video.mvi.ad

/** A loaded ad of the SDK, as AdManager hands it to an AdCallBack. */
class AdObject<T>(val adObject: T)
