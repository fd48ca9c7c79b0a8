/*
 * Groups three nullable settings, each defaulting to null when not supplied.
 */
package com.valtavik.template.model

data class SiftConfig(
    val accountId: String?= null,
    val beaconKey: String?= null,
    val supportedStates: ArrayList<String>?= null
)
