/*
 * Holds latest and minimum version strings, a download URL and message.
 */
package com.valtavik.template.model

data class AppVersionInfo(
    val lastVersion: String,
    val minVersion: String,
    val lastVersionDownloadUrl: String,
    val updateMessage: String
)
