/*
 * Shows the location's Messenger AI page in a full-screen WebView with JavaScript on. The view is
 * set up first; the address is then fetched with GetGymSettings in lifecycleScope and loaded.
 */
package com.weldaza.fma.feature.messengerai

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The studio's AI assistant: its chat page (the location's Messenger AI address) in a web view. */
class MessengerAiActivity : AppCompatActivity() {
    private val getGymSettings: GetGymSettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this view rather than handing it
            // to a browser.
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        // The page loads only after the settings call returns, so the view stays blank until then.
        lifecycleScope.launch { webView.loadUrl(getGymSettings().messengerAiUrl) }
    }
}
