/*
 * Enum type that keys the supported-document map by country.
 */
package com.ixsafen.android.sdk.capture.utils

enum class CountryCode
