// Stand-in for the base library com.shulin.tools: the members that the app calls.
package com.shulin.tools.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.app.ComponentActivity
import androidx.viewbinding.ViewBinding

import com.shulin.tools.utils.ActivityUtils
import com.shulin.tools.utils.DataStoreSync

/** An activity built on its view binding; its Lifecycle follows onCreate through onDestroy. */
abstract class BaseActivity<VB : ViewBinding> : ComponentActivity() {

    abstract val inflate: (inflater: LayoutInflater) -> VB

    lateinit var binding: VB

    val activity: Activity
        get() = this

    val dataStoreSync by lazy { DataStoreSync(getSharedPreferences("data_store", MODE_PRIVATE)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        setListeners()
        init()
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.setCurrentActivity(this)
    }

    abstract fun setListeners()

    abstract fun init()

    abstract fun onClick(view: View?)
}
