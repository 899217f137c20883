// Stand-in for the TradPlus ad SDK's ad info and error types.
package com.tradplus.ads.base.bean

class TPAdInfo(val tpAdUnitId: String)

class TPAdError(val errorCode: Int, val errorMsg: String)
