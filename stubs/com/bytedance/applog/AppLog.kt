// Stand-in for the Volcano Engine analytics SDK (AppLog): it logs each event that it gets.
package com.bytedance.applog

import android.util.Log

import org.json.JSONObject

object AppLog {
    fun onEventV3(event: String, params: JSONObject?) {
        // Only logs; the real SDK uploads the event.
        Log.i("AppLog", "$event $params")
    }
}
