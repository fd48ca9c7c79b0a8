/*
 * Builds a user agent string from the given default and a fixed library token, then appends an
 * optional configured suffix and, when a test flag is set, a token with a random number.
 */
package com.cylanix.android.awwebview.tools

import com.cylanix.android.awwebview.IConfigProvider

/**
 * Constructs a [String] for user agent purposes.
 * The config is read from [IConfigProvider] on every call to [get].
 */
class UserAgentFactory(
    private val defaultUserAgent: String,
    private val configProvider: IConfigProvider,
    private val randomNumberFactory: IRandomNumberFactory
) : IUserAgentFactory {

    override fun get(): String {
        val userAgent = StringBuilder()
        // A null config or suffix yields null, and a whitespace-only suffix trims to blank, so
        // both are skipped below.
        val partialUserAgentTrimmed = configProvider.getConfig()?.partialUserAgent?.trim()

        userAgent.append("$defaultUserAgent AWWebView-Android/1.8.4-nopx")

        if (partialUserAgentTrimmed != null && partialUserAgentTrimmed.isNotBlank()) {
            userAgent.append(" $partialUserAgentTrimmed")
        }

        // Config is read again here rather than reused from above.
        if (configProvider.getConfig()?.perimeterXFailForTest == true) {
            userAgent.append(" PhantomJS/${randomNumberFactory.get()}")
        }

        return userAgent.toString()
    }
}
