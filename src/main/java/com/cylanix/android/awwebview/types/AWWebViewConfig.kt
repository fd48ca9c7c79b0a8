package com.cylanix.android.awwebview.types

import java.io.Serializable

/**
 * Serializable so that it can travel to the web view activity in its intent.
 */
data class AWWebViewConfig(
    val product: AWAppDomain,
    val region: String,
    val debug: Boolean,
    val environment: AWEnvironment,
    val enableBiometrics: Boolean,
    val showHeader: Boolean = true,
    val showFooter: Boolean = true,
    val partialUserAgent: String? = null,
    val perimeterXFailForTest: Boolean = false
) : Serializable
