/*
 * Supplies the current web view config, or null when there is none.
 */
package com.cylanix.android.awwebview

import com.cylanix.android.awwebview.types.AWWebViewConfig

interface IConfigProvider {
    fun getConfig(): AWWebViewConfig?
}
