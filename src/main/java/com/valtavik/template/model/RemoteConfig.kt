/*
 * Holds an optional flag defaulting to true and optional SiftConfig settings.
 */
package com.valtavik.template.model

data class RemoteConfig(
    val isAWSdkEnabled: Boolean? = true,
    val siftConfig: SiftConfig? = null
)
