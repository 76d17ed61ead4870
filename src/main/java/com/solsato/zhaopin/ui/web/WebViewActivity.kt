/*
 * Shows a web page inside SimpleActivity's layout by hiding its text view and showing the web
 * view. start stores the url under "url", which onCreate reads back.
 */
package com.solsato.zhaopin.ui.web

import android.content.Context
import android.os.Bundle
import android.view.View
import com.solsato.zhaopin.ui.SimpleActivity

/** A titled web page. */
class WebViewActivity : SimpleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvInfo.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        // A missing url extra falls back to an empty string rather than null.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun start(context: Context, title: String, url: String?) =
            open(context, WebViewActivity::class.java, KEY_TITLE to title, "url" to url)
    }
}
