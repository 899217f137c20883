// Stand-in for the base library com.shulin.tools: the members that the app calls.
package com.shulin.tools.utils

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log

import java.lang.ref.WeakReference

object ActivityUtils {

    private var current = WeakReference<Activity>(null)

    fun setCurrentActivity(activity: Activity) {
        current = WeakReference(activity)
    }

    /** The activity now in front: the last one resumed. */
    fun getCurrentActivity(): Activity? = current.get()
}

class PreferencesKey<T>(val name: String)

class Preferences(private val name: String) {
    val boolean get() = PreferencesKey<Boolean>(name)
}

fun getPreferences(name: String) = Preferences(name)

/** Synchronous reads of stored values: null when the key is unset. */
class DataStoreSync(private val preferences: SharedPreferences) {
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: PreferencesKey<T>): T? = preferences.all[key.name] as T?
}

fun log(msg: String) {
    Log.d("shulin", msg)
}
