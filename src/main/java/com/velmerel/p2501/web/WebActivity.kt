/*
 * Shows a web page in a WebView under a title bar. The page's URL, the title text and whether the
 * bar is hidden all come from intent extras that execute fills in. Back, from the icon or the
 * system, first steps back through the page history and only leaves the screen when no history
 * remains.
 */
package com.velmerel.p2501.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R

/**
 * 网页页面：显示标题栏和一个 WebView
 */
class WebActivity : BaseActivity() {

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_web)
    }

    override fun initWidget() {
        super.initWidget()
        // A missing title extra sets null, which the TextView shows as empty.
        findViewById<TextView>(R.id.titleText).text = intent.getStringExtra("title")
        if (intent.getBooleanExtra("hideTitleBar", false)) {
            findViewById<View>(R.id.titleBar).visibility = View.GONE
        }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        fun execute(activity: Activity, url: String?, title: String?, hideTitleBar: Boolean) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("hideTitleBar", hideTitleBar)
            activity.startActivity(intent)
        }
    }
}
