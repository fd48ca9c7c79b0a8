package com.valtavik.template.presentation.webView.bridge

import android.content.Context

/**
 * Registered as the page's "Android" object; the page calls no method on it.
 */
class AndroidBridgeInterface(val context: Context)
