/*
 * Runs script text, received as CasinoApp.Companion.ExecuteJavascript events on the
 * FutureEventBus, inside one WebView. Each instance injects and registers itself as soon as it is
 * built.
 */
package com.valtavik.template.presentation.webView.bridge

import android.webkit.WebView
import com.valtavik.template.CasinoApp
import com.cylanix.android.core.FutureEventBus
import com.cylanix.android.core.Subscribe
import com.cylanix.android.core.ThreadType
import javax.inject.Inject

class ExecuteJavaScripts(
    val webView: WebView
) {

    init {
        CasinoApp.appComponent.inject(this)
        // Injection must come first, because eventBus is lateinit and reading it earlier would
        // throw.
        eventBus.register(this)
    }

    @Inject
    lateinit var eventBus: FutureEventBus

    @Subscribe(thread = ThreadType.Main)
    fun on(event: CasinoApp.Companion.ExecuteJavascript) {

        // The result callback is null, so any value the script returns is discarded.
        webView.evaluateJavascript(event.script, null)

    }

}
