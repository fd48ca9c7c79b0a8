/*
 * Picks the locale for workflow requests, which is the first entry in the device's configured
 * locale list, or English when that list is empty.
 */
package com.ixsafen.android.sdk

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

internal class WorkflowLocaleProvider(
    private val context: Context
) {

    fun currentLocale(): Locale {
        val locales = ConfigurationCompat.getLocales(context.resources.configuration)

        return if (locales.size() > 0) {
            locales[0]
        } else {
            Locale.ENGLISH
        }
    }
}
