package com.solsato.zhaopin.base.framework

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import delegate.BaseDelegate

/**
 * Activity that hosts a view delegate: inside super.onCreate it creates the delegate from
 * [getDelegateClass], shows its root, runs the delegate's setupViews() and then [initPage].
 */
abstract class BaseActivity<D : BaseDelegate> : AppCompatActivity() {

    lateinit var viewDelegate: D
        private set

    abstract fun getDelegateClass(): Class<D>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance()
        viewDelegate.attachHost(this, null, layoutInflater, null)
        setContentView(viewDelegate.rootView)
        viewDelegate.setupViews()
        initPage()
    }

    /** Page hook: bars, observers, clicks, first load. Overrides call super. */
    open fun initPage() {}

    fun <T> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(this, Observer { observer(it) })
    }

    fun setHeaderVisible(visible: Boolean) {
        viewDelegate.titleBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** true: dark status-bar icons for a light bar; false: light icons. */
    fun setStatusBarLightMode(light: Boolean) {
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    fun setFitsSystemWindows(fits: Boolean) {
        viewDelegate.rootView.fitsSystemWindows = fits
    }

    /** No swipe-back gesture is installed here. */
    fun setSwipeBackEnable(enable: Boolean) {}
}
